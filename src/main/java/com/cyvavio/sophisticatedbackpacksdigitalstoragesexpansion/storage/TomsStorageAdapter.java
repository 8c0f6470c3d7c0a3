/*
 * Connects the backpack storage abstraction to a storage terminal block entity from the
 * com.tom.storagemod library. identify records a terminal's dimension and position as an endpoint.
 * resolve turns that endpoint back into a Target only while the position is loaded and still holds
 * a terminal. Every Target operation except simulateExtract first builds a fresh network view
 * through liveAccess, so each read or transfer sees the network as it is at call time, at the cost
 * of one network scan per call. Reads flatten stacks across all connected inventories, and real
 * transfers go through the terminal's pushStack and pullStack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.tom.storagemod.block.AbstractStorageTerminalBlock;
import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.inventory.IInventoryAccess;
import com.tom.storagemod.inventory.MultiInventoryAccess;
import com.tom.storagemod.inventory.NetworkInventory;
import com.tom.storagemod.inventory.StoredItemStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

public final class TomsStorageAdapter implements StorageAdapter {

	public static final String BACKEND_ID = "toms_storage";

	@Override
	public String backendId() {
		return BACKEND_ID;
	}

	@Override
	public Optional<StorageEndpoint> identify(Level level, BlockPos pos) {
		// pos.immutable() stores a fixed copy, so a mutable position the caller reuses cannot
		// shift the stored endpoint.
		return level.getBlockEntity(pos) instanceof StorageTerminalBlockEntity
				? Optional.of(new StorageEndpoint(BACKEND_ID, level.dimension(), pos.immutable())) : Optional.empty();
	}

	@Override
	public Optional<StorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint) {
		// An unloaded position yields empty rather than a target.
		if (!level.isLoaded(endpoint.pos())) {
			return Optional.empty();
		}
		return level.getBlockEntity(endpoint.pos()) instanceof StorageTerminalBlockEntity terminal
				? Optional.of(new Target(endpoint, level, terminal))
				: Optional.empty();
	}

	/**
	 * Holds the level and terminal captured at resolve time; isReachable rechecks that the
	 * position is still loaded.
	 */
	private record Target(StorageEndpoint endpoint, ServerLevel terminalLevel, StorageTerminalBlockEntity terminal) implements StorageTarget {

		@Override
		public boolean isReachable(ServerPlayer player, SourceLocation source) {
			return terminalLevel.isLoaded(endpoint.pos()) && terminal.canInteractWith(player, false);
		}

		@Override
		public boolean hasStoredMatching(ServerPlayer player, Predicate<ItemStack> matches, Optional<Item> item) {
			// Try-with-resources closes the stream after the search.
			try (Stream<StoredItemStack> stacks = liveStacks(liveAccess())) {
				// Entries with zero quantity are ignored. An empty item Optional applies no item
				// filter, so only the predicate decides.
				return stacks.anyMatch(value -> value.getQuantity() > 0L
						&& item.map(value.getStack()::is).orElse(true)
						&& matches.test(value.getStack()));
			}
		}

		@Override
		public IItemHandler getAvailableItems(ServerPlayer player) {
			List<ItemStack> items = new ArrayList<ItemStack>();
			// Each stored entry becomes a single-count copy, so counts are dropped here.
			// getAvailableItemAmounts keeps them.
			try (Stream<StoredItemStack> stacks = liveStacks(liveAccess())) {
				stacks.filter(stack -> stack.getQuantity() > 0L)
						.forEach(stack -> items.add(stack.getStack().copyWithCount(1)));
			}
			return new SnapshotItemHandler(items);
		}

		@Override
		@SuppressWarnings("unchecked")
		public int simulateInsert(ItemStack stack, ServerPlayer player) {
			// The accepted count is the offered count minus what the simulated insert leaves over.
			// For example, 64 offered with 10 left over gives 54. A copy is passed, so the
			// caller's stack object is not handed to the handler.
			ResourceHandler<ItemResource> handler = (ResourceHandler<ItemResource>) liveAccess().getPlatformHandler();
			return stack.getCount() - LocalItemAccess.of(handler).insertItem(stack.copy(), true).getCount();
		}

		@Override
		public ItemStack insert(ItemStack stack, ServerPlayer player) {
			// Rescan the terminal's network before inserting.
			liveAccess();
			// Pushes a copy, so the caller's stack object is not given to the terminal.
			return terminal.pushStack(stack.copy());
		}

		@Override
		public List<StoredItemAmount> getAvailableItemAmounts(ServerPlayer player) {
			List<StoredItemAmount> items = new ArrayList<StoredItemAmount>();
			try (Stream<StoredItemStack> stacks = liveStacks(liveAccess())) {
				stacks.filter(stack -> stack.getQuantity() > 0L)
						.forEach(stack -> items.add(new StoredItemAmount(stack.getStack().copyWithCount(1), stack.getQuantity())));
			}
			// Returns an unmodifiable copy of the collected amounts.
			return List.copyOf(items);
		}

		@Override
		public int simulateExtract(ItemStack stack, int amount, ServerPlayer player) {
			return amount;
		}

		@Override
		public ItemStack extract(ItemStack stack, int amount, ServerPlayer player) {
			liveAccess();
			// The single-count template identifies the item, and amount sets how many to pull.
			StoredItemStack extracted = terminal.pullStack(new StoredItemStack(stack.copyWithCount(1)), amount);
			// A null or empty pull both map to ItemStack.EMPTY.
			if (extracted == null || extracted.getActualStack().isEmpty()) {
				return ItemStack.EMPTY;
			}
			return extracted.getActualStack().copy();
		}

		/**
		 * Builds a new NetworkInventory on every call. It is anchored on the block the terminal
		 * faces, seen from the opposite side, and then scanned from the terminal's own position.
		 */
		private IInventoryAccess liveAccess() {
			Direction direction = terminalDirection();
			NetworkInventory inventory = new NetworkInventory();
			inventory.onLoad(terminalLevel, endpoint.pos().relative(direction), direction.getOpposite(), terminal);
			inventory.scanNetwork(terminalLevel, endpoint.pos());
			IInventoryAccess access = inventory.getAccess(terminalLevel, endpoint.pos());
			// Requests the change tracker for this level before handing out the access, as
			// liveStacks also does for each leaf access.
			access.tracker().getChangeTracker(terminalLevel);
			return access;
		}

		private Stream<StoredItemStack> liveStacks(IInventoryAccess access) {
			// Multi accesses are expanded recursively, so nested groups flatten into one stream of
			// stored stacks.
			if (access instanceof MultiInventoryAccess multi) {
				return multi.getConnected().stream().flatMap(this::liveStacks);
			}
			access.tracker().getChangeTracker(terminalLevel);
			return access.tracker().streamWrappedStacks(false);
		}

		private Direction terminalDirection() {
			// Terminals mounted UP or DOWN face vertically; any other TERMINAL_POS value falls
			// back to the horizontal FACING property.
			return switch (terminal.getBlockState().getValue(AbstractStorageTerminalBlock.TERMINAL_POS)) {
				case UP -> Direction.UP;
				case DOWN -> Direction.DOWN;
				default -> terminal.getBlockState().getValue(AbstractStorageTerminalBlock.FACING);
			};
		}
	}
}
