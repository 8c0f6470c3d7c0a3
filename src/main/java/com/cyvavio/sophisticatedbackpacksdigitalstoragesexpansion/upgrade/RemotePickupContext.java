/*
 * Keeps a per-thread stack of pickup contexts, each tied to one player and one item entity. open
 * simulates, for every enabled remote pickup upgrade in the player's backpacks, how many of that
 * item the linked remote storage would accept, and stores the count per upgrade before pushing the
 * context. RemotePickupUpgradeWrapper.pickup later reads the top context through current(). Each
 * Scope must be closed in reverse order of opening, which try-with-resources gives; an
 * out-of-order close clears the whole stack and throws.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemInsertion;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackLinkedStorageResolver;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.util.PlayerInventoryProvider;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;

/** Thread-local stack of pickup scopes carrying the player, the item entity and precomputed remote capacities. */
public final class RemotePickupContext {
	/**
	 * The deque is removed from the thread whenever it becomes empty, so an idle thread holds no
	 * leftover entry.
	 */
	private static final ThreadLocal<Deque<Context>> CONTEXTS = ThreadLocal.withInitial(ArrayDeque::new);

	/**
	 * Capacities are computed before the push, so during that work current() still sees only the
	 * outer context, if there is one.
	 */
	public static Scope open(Player player, ItemEntity entity) {
		Context context = new Context(player, entity);
		context.prepareCapacity();
		CONTEXTS.get().push(context);
		return new Scope(context);
	}

	/**
	 * Only the top entry is checked; if it is invalid, the result is empty even when an older
	 * context beneath it is still valid.
	 */
	public static Optional<Context> current() {
		Deque<Context> contexts = CONTEXTS.get();
		if (contexts.isEmpty()) {
			CONTEXTS.remove();
			return Optional.empty();
		}
		Context context = contexts.peek();
		return context.isValid() ? Optional.of(context) : Optional.empty();
	}

	private RemotePickupContext() {}

	public static final class Context {
		private final Player player;
		private final ItemEntity itemEntity;
		/**
		 * Holds the simulated accepted count per upgrade; upgrades that were skipped have no entry
		 * and read as 0.
		 */
		private final Map<OfferKey, Integer> capacities = new HashMap<>();
		private final ItemResource resource;

		private Context(Player player, ItemEntity itemEntity) {
			this.player = player;
			this.itemEntity = itemEntity;
			// A null entity yields the empty resource, which makes prepareCapacity return at once.
			this.resource = itemEntity == null ? ItemResource.EMPTY : ItemResource.of(itemEntity.getItem());
		}

		public Player player() { return player; }
		public ItemEntity itemEntity() { return itemEntity; }
		/**
		 * The slot is found by reference among the storage's upgrade slot wrappers and is -1 when
		 * this wrapper is not installed. The storage part is its contents UUID when present,
		 * otherwise the storage wrapper object, so two wrapper instances over the same UUID give
		 * equal keys.
		 */
		private static OfferKey key(RemotePickupUpgradeWrapper wrapper) {
			IStorageWrapper storage = wrapper.getStorageWrapper();
			int slot = storage.getUpgradeHandler().getSlotWrappers().entrySet().stream()
					.filter(entry -> entry.getValue() == wrapper).mapToInt(Map.Entry::getKey)
					.findFirst().orElse(-1);
			return new OfferKey(storage.getContentsUuid().<Object>map(uuid -> uuid)
					.orElse(storage), slot);
		}
		/**
		 * Returns 0 unless the requested resource equals the item this context was opened for. For
		 * example, with cobblestone on the ground, a request for dirt gives 0 and a request for
		 * cobblestone returns the stored count.
		 */
		public int remoteCapacity(RemotePickupUpgradeWrapper wrapper, ItemResource requested) {
			return resource.equals(requested)
					? capacities.getOrDefault(key(wrapper), 0) : 0;
		}

		private void prepareCapacity() {
			// Nothing is computed for an invalid context, an empty item, a non-server player, or a
			// dead or spectating player.
			if (!isValid() || resource.isEmpty() || !(player instanceof ServerPlayer serverPlayer)
					|| !player.isAlive() || player.isSpectator())
				return;
			// The final argument passes the server config flag that limits processing to the worn
			// backpack.
			PlayerInventoryProvider.get().runOnBackpacks(player, (stack, inventory, diagnostics, slot) -> {
				IBackpackWrapper backpack = BackpackLinkedStorageResolver.resolveForGlobalUpgradeProcessing(player.level(), stack);
				for (IUpgradeWrapper wrapper : backpack.getUpgradeHandler().getSlotWrappers().values()) {
					// Disabled upgrades and those with an unfinished reservation get no entry, so
					// they offer 0.
					if (!(wrapper instanceof RemotePickupUpgradeWrapper remote) || !remote.isEnabled()
							|| PickupReservation.hasPending(remote.getUpgradeStack()))
						continue;
					// The guard is held only while this one upgrade connects and simulates, and is
					// closed before the next upgrade.
					try (StorageTransferGuard guard = StorageTransferGuard.blockExternalInsertion(backpack)) {
				Optional<StorageTarget> target = StorageAdapterRegistry.connect(serverPlayer, remote.getEndpoint(),
						SourceLocation.carriedBy(player), StorageOperation.INSERT).target();
				// The request is capped at one full stack: 40 items of a kind that stacks to 16
				// give a request of 16.
				int requested = Math.min(itemEntity.getItem().getCount(),
						resource.toStack().getMaxStackSize());
				// The count is 0 when no target connects or the destination filter rejects the
				// stack; otherwise it is the amount the simulated insert would take.
				int accepted = target.filter(remoteTarget -> DestinationItemFilter.remote(
						remote.getFilterLogic(), remoteTarget, serverPlayer,
						resource.toStack(requested)))
						.map(remoteTarget -> ItemInsertion.acceptedCount(resource.toStack(requested),
						remoteTarget.simulateInsert(resource.toStack(requested), serverPlayer)))
						.orElse(0);
				// A later upgrade with an equal key overwrites the earlier count.
				capacities.put(key(remote), accepted);
					}
				}
				return false;
			}, Config.SERVER.nerfsConfig.onlyWornBackpackTriggersUpgrades.get());
		}
		/**
		 * Both ends must exist, be unremoved, be on the server side and share a level.
		 */
		public boolean isValid() { return player != null && itemEntity != null && !player.isRemoved() && !itemEntity.isRemoved()
					 && !player.level().isClientSide()
				&& player.level() == itemEntity.level(); }
	}
	/**
	 * Closing twice is a no-op; the second call returns before touching the stack.
	 */
	public static final class Scope implements AutoCloseable {
		private final Context context;
		private boolean closed;
		private Scope(Context context) { this.context = context; }
		@Override public void close() {
			if (closed) return;
			closed = true;
			Deque<Context> contexts = CONTEXTS.get();
			// A mismatch means scopes were closed out of order, so the whole per-thread stack is
			// dropped before throwing.
			if (contexts.peek() != context) { contexts.clear(); CONTEXTS.remove(); throw new IllegalStateException("Pickup context scopes must close in reverse order"); }
			contexts.pop();
			if (contexts.isEmpty()) CONTEXTS.remove();
		}
	}

	/**
	 * Equality uses the storage identity (UUID or wrapper object) together with the slot index.
	 */
	private record OfferKey(Object storage, int slot) {}
}
