/*
 * Moves items between a backpack's smelting upgrade and a remote storage network: it drains cooked
 * output, clears a fuel-slot item that isFuel rejects, and pulls fuel from the network when there
 * is something to smelt. tick finds the interacting player and builds a Remote that opens a new
 * storage connection for each operation, and run calls the actions in a fixed order. Every
 * transfer goes through a checkpointed delivery recorded in the upgrade's journal. While the
 * journal holds a pending stack, run only retries that stack. Per-action game-tick deadlines in
 * the upgrade's Cooldowns space out the retries.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.cooking.RemoteCookingPlanner;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemDelivery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemDeliveryJournal;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemInsertion;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StoredItemAmount;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.p3pp3rf1y.sophisticatedcore.init.ModFluids;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.CookingLogic;
import net.p3pp3rf1y.sophisticatedcore.util.RecipeHelper;
import net.p3pp3rf1y.sophisticatedcore.util.XpHelper;

final class RemoteAutoSmeltingService {
	/**
	 * Delay in game ticks before retrying output draining, fuel-slot clearing or pending recovery
	 * after the attempt fails or leaves items behind.
	 */
	private static final int RETRY_TICKS = 60;
	/**
	 * Longer delay, used only when a fuel pull finds no connection or nothing it can place as
	 * fuel.
	 */
	private static final int NO_FUEL_RETRY_TICKS = 100;
	/**
	 * Delay before the backpack is scanned again for smeltable input after a scan finds none; only
	 * network-first mode scans.
	 */
	private static final int INPUT_SCAN_TICKS = 10;

	private RemoteAutoSmeltingService() {
	}

	/**
	 * Pairs the player with a function that opens a storage connection on demand; each connect
	 * call runs the function again, so every action asks for its own target.
	 */
	record Remote(ServerPlayer player, Function<StorageOperation, Optional<StorageTarget>> network) {
		Optional<StorageTarget> connect(StorageOperation operation) {
			return network.apply(operation);
		}
	}

	static void tick(RemoteAutoSmeltingUpgradeWrapper upgrade, Entity entity, Level level, BlockPos pos) {
		ServerPlayer player = RemoteMagnetService.interactingPlayer(entity, level, pos);
		// Stays null without a player or a configured endpoint; run then only recovers a pending
		// delivery, with the backpack as its only destination.
		Remote remote = null;
		if (player != null && upgrade.getEndpoint().isPresent()) {
			// A null entity means the backpack is placed as a block, so the source is the block
			// centre; otherwise the source is the carrying player.
			SourceLocation source = entity == null ? new SourceLocation(level.dimension(), Vec3.atCenterOf(pos)) : SourceLocation.carriedBy(player);
			remote = new Remote(player, operation -> StorageAdapterRegistry.connect(player, upgrade.getEndpoint(), source, operation).target());
		}
		run(upgrade, level, remote);
	}

	static void run(RemoteAutoSmeltingUpgradeWrapper upgrade, Level level, Remote remote) {
		ItemDeliveryJournal journal = upgrade.deliveryJournal(level.registryAccess());
		// A pending stack blocks all other work; it is retried only when the journal is not
		// uncertain, so an uncertain entry is left untouched here.
		if (journal.hasPending()) {
			if (!journal.uncertain()) {
				recover(upgrade, level.getGameTime(), remote, journal);
			}
			return;
		}
		if (remote == null) {
			return;
		}
		drainOutput(upgrade, level.getGameTime(), level.registryAccess(), remote);
		// Each later action runs only if the earlier ones left nothing pending, so a failed
		// delivery is recovered before any new stack is taken.
		if (!journal.hasPending()) {
			returnFuelContainer(upgrade, level.getGameTime(), level.registryAccess(), remote);
		}
		if (!journal.hasPending()) {
			refillFuel(upgrade, level, remote);
		}
	}

	/**
	 * Counts how many items of stack the network would accept by simulating an insert, with
	 * external insertion into this backpack's storage blocked for the duration of the call.
	 */
	private static int networkRoom(RemoteAutoSmeltingUpgradeWrapper upgrade, Remote remote, StorageTarget target, ItemStack stack) {
		try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(upgrade.getStorageWrapper())) {
			return ItemInsertion.acceptedCount(stack, target.simulateInsert(stack.copy(), remote.player()));
		}
	}

	/**
	 * Simulates an insert into the backpack's processing inventory; for a stack of 64 with 24 left
	 * over, this returns 40.
	 */
	private static int backpackRoom(RemoteAutoSmeltingUpgradeWrapper upgrade, ItemStack stack) {
		return stack.getCount() - backpack(upgrade).insertItem(stack.copy(), true).getCount();
	}

	private static LocalItemAccess backpack(RemoteAutoSmeltingUpgradeWrapper upgrade) {
		return LocalItemAccess.of(upgrade.getStorageWrapper().getInventoryForUpgradeProcessing());
	}

	// Cooking inventory slots: 1 is fuel, 2 is output.
	private static LocalItemAccess cookingSlots(CookingLogic<?> cooking) {
		return LocalItemAccess.of(cooking.getCookingInventory());
	}

	/**
	 * The journal records this step by its name; the step returns the target's remainder as what
	 * is still undelivered.
	 */
	private static CheckpointedDelivery.Step<ItemStack> networkStep(RemoteAutoSmeltingUpgradeWrapper upgrade, Remote remote, StorageTarget target) {
		return ItemDelivery.step("smelting.network", stack -> {
			try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(upgrade.getStorageWrapper())) {
				return target.insert(stack, remote.player());
			}
		});
	}

	private static CheckpointedDelivery.Step<ItemStack> backpackStep(RemoteAutoSmeltingUpgradeWrapper upgrade) {
		return ItemDelivery.step("smelting.backpack", stack -> backpack(upgrade).insertItem(stack, false));
	}

	/**
	 * Last-resort step: it reports the whole stack as placed, so no step after it ever receives
	 * anything.
	 */
	private static CheckpointedDelivery.Step<ItemStack> playerStep(ServerPlayer player) {
		return ItemDelivery.step("smelting.player", stack -> {
			player.getInventory().placeItemBackInInventory(stack);
			return ItemStack.EMPTY;
		});
	}

	/**
	 * Runs the steps in order and records progress in the journal. It returns true and clears the
	 * journal only when everything was placed with a certain result; otherwise the leftover stays
	 * pending for recover.
	 */
	private static boolean settle(ItemStack taken, List<CheckpointedDelivery.Step<ItemStack>> steps, ItemDeliveryJournal journal) {
		CheckpointedDelivery.Result<ItemStack> result = ItemDelivery.deliver(taken, steps, journal);
		if (result.uncertain() || !result.remainder().isEmpty()) {
			return false;
		}
		journal.clear();
		return true;
	}

	static void drainOutput(RemoteAutoSmeltingUpgradeWrapper upgrade, long now, HolderLookup.Provider registries, Remote remote) {
		CookingLogic<?> cooking = upgrade.getCookingLogic();
		ItemStack output = cooking.getCookOutput().copy();
		if (output.isEmpty() || now < upgrade.cooldowns.output) {
			return;
		}
		boolean networkFirst = upgrade.getSourcePriority() == SourcePriority.NETWORK_FIRST;
		// In backpack-first mode the output is left alone when the backpack alone could take all
		// of it; in either mode the network must have room for at least one item before anything
		// is taken.
		if (!networkFirst && backpackRoom(upgrade, output) >= output.getCount()) {
			return;
		}
		Optional<StorageTarget> target = remote.connect(StorageOperation.INSERT);
		if (target.isEmpty() || networkRoom(upgrade, remote, target.get(), output) <= 0) {
			upgrade.cooldowns.output = now + RETRY_TICKS;
			return;
		}
		// Taking the snapshot's count moves the whole output stack out of slot 2 and into custody.
		ItemStack taken = cookingSlots(cooking).extractItem(CookingLogic.COOK_OUTPUT_SLOT, output.getCount(), false);
		if (taken.isEmpty()) {
			return;
		}
		List<CheckpointedDelivery.Step<ItemStack>> steps = new ArrayList<>();
		steps.add(networkFirst ? networkStep(upgrade, remote, target.get()) : backpackStep(upgrade));
		steps.add(networkFirst ? backpackStep(upgrade) : networkStep(upgrade, remote, target.get()));
		// Whatever neither store accepts goes back into the output slot, which is the final step.
		steps.add(ItemDelivery.step("smelting.output_slot", stack -> cookingSlots(cooking).insertItem(CookingLogic.COOK_OUTPUT_SLOT, stack, false)));
		settle(taken, steps, upgrade.deliveryJournal(registries));
		// Example: 10 taken and 3 returned to the slot gives left 3, so experience is pushed; if
		// all 10 come back, left equals taken and nothing is pushed.
		int left = cooking.getCookOutput().getCount();
		if (left < taken.getCount()) {
			pushExperienceToTanks(upgrade);
		}
		if (left > 0) {
			upgrade.cooldowns.output = now + RETRY_TICKS;
		}
	}

	/**
	 * Moves the cooking logic's stored experience into the backpack's fluid storage as XP liquid,
	 * if the backpack has fluid storage. Each pass opens a root transaction and commits only when
	 * some liquid was accepted; an uncommitted transaction rolls back on close. It then drains the
	 * experience that matches the accepted liquid. The passes end after one per tank, or earlier
	 * once nothing is stored.
	 */
	private static void pushExperienceToTanks(RemoteAutoSmeltingUpgradeWrapper upgrade) {
		upgrade.getStorageWrapper().getFluidHandler().ifPresent(tanks -> {
			CookingLogic<?> cooking = upgrade.getCookingLogic();
			float stored = cooking.getStoredExperience();
			FluidResource xp = FluidResource.of(ModFluids.XP_STILL.get());
			for (int tank = 0; tank < tanks.size() && stored > 0; tank++) {
				try (Transaction tx = Transaction.openRoot()) {
					int accepted = tanks.insert(xp, XpHelper.experienceToLiquid(stored), tx);
					if (accepted > 0) {
						tx.commit();
						float delivered = XpHelper.liquidToExperience(accepted);
						cooking.drainStoredExperience(delivered);
						stored -= delivered;
					}
				}
			}
		});
	}

	/**
	 * Moves an item that isFuel rejects out of the fuel slot (slot 1), trying the network first,
	 * then the backpack.
	 */
	static void returnFuelContainer(RemoteAutoSmeltingUpgradeWrapper upgrade, long now, HolderLookup.Provider registries, Remote remote) {
		CookingLogic<?> cooking = upgrade.getCookingLogic();
		ItemStack fuel = cooking.getFuel().copy();
		if (fuel.isEmpty() || RemoteAutoSmeltingUpgradeWrapper.isFuel(fuel) || now < upgrade.cooldowns.container) {
			return;
		}
		Optional<StorageTarget> target = remote.connect(StorageOperation.INSERT);
		// Goes ahead if either the network or the backpack has room for at least one item; a
		// missing connection always waits RETRY_TICKS.
		if (target.isEmpty() || (networkRoom(upgrade, remote, target.get(), fuel) <= 0 && backpackRoom(upgrade, fuel) <= 0)) {
			upgrade.cooldowns.container = now + RETRY_TICKS;
			return;
		}
		ItemStack taken = cookingSlots(cooking).extractItem(CookingLogic.FUEL_SLOT, fuel.getCount(), false);
		if (taken.isEmpty()) {
			return;
		}
		settle(taken, List.of(
				networkStep(upgrade, remote, target.get()),
				backpackStep(upgrade),
				ItemDelivery.step("smelting.fuel_slot", stack -> {
					// Fallback step: the item goes back only into an empty fuel slot, written
					// without slot validation; if the slot is occupied, the whole stack is
					// returned as remainder and stays pending.
					if (!cooking.getFuel().isEmpty()) {
						return stack;
					}
					cooking.getCookingInventory().setStackInSlotWithoutValidation(CookingLogic.FUEL_SLOT, stack.copy());
					return ItemStack.EMPTY;
				})
		), upgrade.deliveryJournal(registries));
		// A non-empty fuel slot here means the item came back or something else is there, so the
		// next attempt waits.
		if (!cooking.getFuel().isEmpty()) {
			upgrade.cooldowns.container = now + RETRY_TICKS;
		}
	}

	/**
	 * Pulls fuel only when the fuel slot is empty, its cooldown has passed and hasSmeltableWork
	 * finds something to smelt.
	 */
	private static void refillFuel(RemoteAutoSmeltingUpgradeWrapper upgrade, Level level, Remote remote) {
		long now = level.getGameTime();
		if (!upgrade.getCookingLogic().getFuel().isEmpty() || now < upgrade.cooldowns.fuel) {
			return;
		}
		boolean networkFirst = upgrade.getSourcePriority() == SourcePriority.NETWORK_FIRST;
		if (!hasSmeltableWork(upgrade, level, networkFirst)) {
			return;
		}
		// Only backpack-first mode checks for approved fuel already in the backpack; in
		// network-first mode localFuel is always false.
		boolean localFuel = !networkFirst && backpackContains(upgrade, upgrade::isApprovedFuel);
		if (!RemoteCookingPlanner.shouldPullRemoteFuel(true, true, networkFirst, localFuel)) {
			return;
		}
		Optional<StorageTarget> target = remote.connect(StorageOperation.EXTRACT);
		if (target.isEmpty() || !pullFuel(upgrade, level, remote, target.get())) {
			upgrade.cooldowns.fuel = now + NO_FUEL_RETRY_TICKS;
		}
	}

	/**
	 * With input in the cook slot, there is work only if its result fits the output slot. With no
	 * input, only network-first mode looks further, scanning the backpack for any smeltable stack
	 * whose result would fit; backpack-first mode reports no work.
	 */
	private static boolean hasSmeltableWork(RemoteAutoSmeltingUpgradeWrapper upgrade, Level level, boolean networkFirst) {
		CookingLogic<?> cooking = upgrade.getCookingLogic();
		ItemStack input = cooking.getCookInput();
		if (!input.isEmpty()) {
			return outputFits(cooking, input);
		}
		long now = level.getGameTime();
		if (!networkFirst || now < upgrade.cooldowns.inputScan) {
			return false;
		}
		boolean work = backpackContains(upgrade, stack -> upgrade.isSmeltableInput(stack) && outputFits(cooking, stack));
		if (!work) {
			upgrade.cooldowns.inputScan = now + INPUT_SCAN_TICKS;
		}
		return work;
	}

	/**
	 * An input with no smelting recipe counts as not fitting. Example: 63 iron ingots in the
	 * output plus a 1-item result gives 64, which fits a stack of 64; with 64 already there, it
	 * does not.
	 */
	private static boolean outputFits(CookingLogic<?> cooking, ItemStack input) {
		return RecipeHelper.getCookingRecipe(input, RecipeType.SMELTING).map(recipe -> {
			ItemStack result = recipe.value().assemble(new SingleRecipeInput(input));
			ItemStack output = cooking.getCookOutput();
			return output.isEmpty()
					|| ItemStack.isSameItemSameComponents(output, result) && output.getCount() + result.getCount() <= output.getMaxStackSize();
		}).orElse(false);
	}

	private static boolean backpackContains(RemoteAutoSmeltingUpgradeWrapper upgrade, Predicate<ItemStack> predicate) {
		LocalItemAccess inventory = backpack(upgrade);
		for (int slot = 0; slot < inventory.getSlots(); slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if (!stack.isEmpty() && predicate.test(stack)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasFuelFilter(RemoteAutoSmeltingUpgradeWrapper upgrade) {
		FilterLogic.ObservableFilterItemStackHandler filters = upgrade.getFuelFilterLogic().getFilterHandler();
		for (int slot = 0; slot < filters.size(); slot++) {
			if (!filters.getStackInSlot(slot).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static boolean pullFuel(RemoteAutoSmeltingUpgradeWrapper upgrade, Level level, Remote remote, StorageTarget target) {
		Predicate<ItemStack> eligible = upgrade::isApprovedFuel;
		// Without a fuel filter, only plain undamageable items are pulled.
		if (!hasFuelFilter(upgrade)) {
			eligible = eligible.and(s -> !s.isDamageableItem() && s.getComponentsPatch().isEmpty());
		}
		// Extraction from this backpack's own storage is blocked for the whole pull, including
		// every query and extraction below.
		try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalExtraction(upgrade.getStorageWrapper())) {
			// Coal and charcoal are tried first, then any other eligible fuel.
			for (Item preferred : List.of(Items.COAL, Items.CHARCOAL)) {
				if (extractFuel(upgrade, level, remote, target, query(target, remote, eligible, Optional.of(preferred)))) {
					return true;
				}
			}
			return extractFuel(upgrade, level, remote, target, query(target, remote, eligible, Optional.empty()));
		}
	}

	/**
	 * Copies all of the network's matches, with no count limit, into a mutable list. It sorts them
	 * by fuel preference, then by registry id, so ties always resolve in the same order.
	 */
	private static List<StoredItemAmount> query(StorageTarget target, Remote remote, Predicate<ItemStack> eligible, Optional<Item> item) {
		List<StoredItemAmount> found = new ArrayList<>(target.queryItems(remote.player(), eligible, item, Integer.MAX_VALUE));
		found.sort(Comparator.comparing((StoredItemAmount amount) -> preference(amount.exemplar()))
				.thenComparing(amount -> BuiltInRegistries.ITEM.getKey(amount.exemplar().getItem()).toString()));
		return found;
	}

	static RemoteCookingPlanner.FuelPreference preference(ItemStack stack) {
		return RemoteCookingPlanner.preference(
				stack.is(Items.COAL),
				stack.is(Items.CHARCOAL),
				stack.is(ItemTags.COALS),
				BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath());
	}

	/**
	 * Tries the candidates in order and stops at the first one that yields a non-empty extraction.
	 * The planner computes the request from the batch setting, the item's max stack size and the
	 * stored amount, and the request is then trimmed to what a simulated extraction offers.
	 */
	private static boolean extractFuel(RemoteAutoSmeltingUpgradeWrapper upgrade, Level level, Remote remote, StorageTarget target, List<StoredItemAmount> candidates) {
		CookingLogic<?> cooking = upgrade.getCookingLogic();
		for (StoredItemAmount candidate : candidates) {
			ItemStack identity = candidate.exemplar();
			int request = RemoteCookingPlanner.fuelRequest(upgrade.getFuelBatch(), identity.getMaxStackSize(), candidate.amount());
			if (request <= 0) {
				continue;
			}
			int available = Math.min(request, target.simulateExtract(identity, request, remote.player()));
			if (available <= 0) {
				continue;
			}
			ItemStack extracted = target.extract(identity, available, remote.player());
			if (extracted.isEmpty()) {
				continue;
			}
			// An unexpected item is not put into the fuel slot, only returned.
			boolean expected = ItemStack.isSameItemSameComponents(identity, extracted);
			List<CheckpointedDelivery.Step<ItemStack>> steps = new ArrayList<>();
			if (expected) {
				steps.add(ItemDelivery.step("smelting.fuel_slot", stack -> cookingSlots(cooking).insertItem(CookingLogic.FUEL_SLOT, stack, false)));
			}
			// The rest, or the whole stack if the item was unexpected, goes back to the network
			// through a new insert connection, then to the backpack, then to the player's
			// inventory.
			remote.connect(StorageOperation.INSERT).ifPresent(insertion -> steps.add(networkStep(upgrade, remote, insertion)));
			steps.add(backpackStep(upgrade));
			steps.add(playerStep(remote.player()));
			settle(extracted, steps, upgrade.deliveryJournal(level.registryAccess()));
			// Returns true only when the extracted item matched the candidate, whether or not the
			// fuel slot took all of it; a mismatch makes pullFuel go on to its next query.
			return expected;
		}
		return false;
	}

	/**
	 * Redelivers the journal's pending stack: to the network when a connection opens, then to the
	 * backpack, then to the player. With no remote, only the backpack is tried. If delivery fails,
	 * the next attempt waits RETRY_TICKS.
	 */
	private static void recover(RemoteAutoSmeltingUpgradeWrapper upgrade, long now, Remote remote, ItemDeliveryJournal journal) {
		if (now < upgrade.cooldowns.custody) {
			return;
		}
		List<CheckpointedDelivery.Step<ItemStack>> steps = new ArrayList<>();
		if (remote != null) {
			remote.connect(StorageOperation.INSERT).ifPresent(target -> steps.add(networkStep(upgrade, remote, target)));
		}
		steps.add(backpackStep(upgrade));
		if (remote != null) {
			steps.add(playerStep(remote.player()));
		}
		if (!settle(journal.pending(), steps, journal)) {
			upgrade.cooldowns.custody = now + RETRY_TICKS;
		}
	}

	/**
	 * Game-tick deadlines for each action, kept on the upgrade. An action is skipped until the
	 * game time reaches its value, and new fields start at zero, so every action may run at once.
	 */
	static final class Cooldowns {
		private long output;
		private long container;
		private long fuel;
		private long inputScan;
		private long custody;
	}
}
