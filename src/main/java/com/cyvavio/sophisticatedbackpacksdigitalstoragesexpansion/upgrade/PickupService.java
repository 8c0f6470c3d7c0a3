/*
 * Routes picked-up items between a linked remote storage and the backpack's own inventory, in the
 * order set by the upgrade's source priority. pickupTransactional works inside a caller's
 * transaction: backpack inserts go straight into the backpack handler, while remote inserts are
 * only staged in the wrapper's per-player buffer, and the callback hands them to recoverCommitted
 * for actual delivery. pickup is the stack-based path, which either simulates or performs delivery
 * directly, recording real deliveries in the wrapper's journal. Remote steps run under a guard
 * that blocks external insertion into the backpack while it is open.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.DeliveryDiagnostics;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemInsertion;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.TransactionalItemBuffer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import net.p3pp3rf1y.sophisticatedcore.inventory.ITrackedContentsItemResourceHandler;

public final class PickupService {
	private PickupService() {}

	public static int pickupTransactional(RemotePickupUpgradeWrapper wrapper, ServerPlayer player,
			ItemResource resource, int amount, TransactionContext transaction) {
		// Any of these gates returns 0, accepting nothing: a dead or spectating player, a disabled
		// upgrade, a delivery still pending, an upgrade no longer in its storage's upgrade slots,
		// or items already waiting in this player's buffer.
		if (!player.isAlive() || player.isSpectator() || !wrapper.isEnabled() || wrapper.hasPendingDelivery()
				|| !wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper)
				|| wrapper.buffer(player).hasPending()) {
			return 0;
		}
		ITrackedContentsItemResourceHandler local = wrapper.getStorageWrapper().getInventoryForUpgradeProcessing();
		int localInserted = 0;
		int remoteInserted = 0;
		// Under BACKPACK_FIRST the backpack gets the first offer, and only if the filter allows
		// this item locally; for example, 64 offered with 40 fitting leaves a remainder of 24 for
		// the remote step.
		if (wrapper.getSourcePriority() == SourcePriority.BACKPACK_FIRST
				&& DestinationItemFilter.local(wrapper.getFilterLogic(), resource.toStack(amount)))
			localInserted = local.insert(resource, amount, transaction);
		int remainder = amount - localInserted;
		if (remainder > 0) {
			// try-with-resources closes the guard, so external insertion stays blocked only while
			// the target is resolved and checked.
			try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(wrapper.getStorageWrapper())) {
				StorageTarget target = StorageAdapterRegistry.connect(player, wrapper.getEndpoint(),
						SourceLocation.carriedBy(player), StorageOperation.INSERT).target().orElse(null);
				if (target != null && DestinationItemFilter.remote(wrapper.getFilterLogic(), target, player,
						resource.toStack(remainder))) {
					// Remote acceptance is capped by the capacity the current pickup context
					// reports for this resource, and is 0 with no active context; a remainder of
					// 24 with capacity 10 stages 10.
					int capacity = RemotePickupContext.current()
							.map(context -> context.remoteCapacity(wrapper, resource)).orElse(0);
					// Accepted items are only staged in the player's buffer under this
					// transaction; the callback passed to accept calls recoverCommitted to deliver
					// them.
					remoteInserted = wrapper.buffer(player).accept(resource, Math.min(remainder, capacity),
							transaction, committed -> recoverCommitted(wrapper, player));
				}
			}
		}
		remainder -= remoteInserted;
		// Under NETWORK_FIRST the backpack is tried last with what the remote step left; 24
		// remaining with 10 staged remotely offers 14 to the backpack.
		if (remainder > 0 && wrapper.getSourcePriority() == SourcePriority.NETWORK_FIRST
				&& DestinationItemFilter.local(wrapper.getFilterLogic(), resource.toStack(remainder)))
			localInserted += local.insert(resource, remainder, transaction);
		return localInserted + remoteInserted;
	}

	/**
	 * Delivers a stack already staged in the buffer: remote storage first, then the backpack if
	 * the filter allows, then the player's inventory. The buffer is rewritten after each step so
	 * it holds what is still undelivered, and stage names the last step begun for the error log.
	 */
	static void recoverCommitted(RemotePickupUpgradeWrapper wrapper, ServerPlayer player) {
		// A reservation already marked uncertain returns at once, so a delivery that may have
		// partly happened is not repeated.
		if (PickupReservation.uncertain(wrapper.getUpgradeStack()))
			return;
		TransactionalItemBuffer buffer = wrapper.buffer(player);
		// The same liveness and installation gates as pickupTransactional, plus an empty buffer,
		// end recovery with nothing to do.
		if (!buffer.hasPending() || !player.isAlive() || player.isSpectator()
				|| !wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper))
			return;
		ItemStack pending = buffer.pending();
		String stage = "resolve";
		try {
			StorageTarget target = StorageAdapterRegistry.connect(player, wrapper.getEndpoint(),
					SourceLocation.carriedBy(player), StorageOperation.INSERT).target().orElse(null);
			stage = "remote";
			// Marked before each insert so an exception partway through leaves the pickup flagged
			// uncertain.
			wrapper.markUncertainPickup();
			ItemStack remainder = insertRemote(wrapper, player, target, pending, false);
			buffer.replace(remainder);
			if (!remainder.isEmpty() && DestinationItemFilter.local(wrapper.getFilterLogic(), remainder)) {
				stage = "backpack";
				wrapper.markUncertainPickup();
				remainder = LocalItemAccess.of(wrapper.getStorageWrapper()
						.getInventoryForUpgradeProcessing()).insertItem(remainder, false);
				buffer.replace(remainder);
			}
			if (!remainder.isEmpty()) {
				stage = "player";
				wrapper.markUncertainPickup();
				// The player inventory is the last destination, so the buffer is emptied once the
				// remainder is handed to it.
				player.getInventory().placeItemBackInInventory(remainder.copy());
				buffer.replace(ItemStack.EMPTY);
			}
		} catch (RuntimeException exception) {
			wrapper.markUncertainPickup();
			LogUtils.getLogger().error("Pickup delivery returned an uncertain result; {}; reservation retained without retry",
					DeliveryDiagnostics.describe(wrapper.getUpgradeStack(), stage), exception);
		}
	}

	/**
	 * Returns the part of stack that was not placed. Non-server players, empty stacks, a disabled
	 * upgrade or one no longer installed get the stack back unchanged.
	 */
	public static ItemStack pickup(RemotePickupUpgradeWrapper wrapper, Player player, ItemStack stack, boolean simulate) {
		if (!(player instanceof ServerPlayer serverPlayer) || stack.isEmpty() || !wrapper.isEnabled()
				|| !wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper))
			return stack;
		// The target is resolved once and shared by both destinations; when it is absent,
		// insertRemote returns each offer untouched, so only the backpack can take items.
		StorageConnection connection = StorageAdapterRegistry.connect(serverPlayer, wrapper.getEndpoint(),
				SourceLocation.carriedBy(serverPlayer), StorageOperation.INSERT);
		StorageTarget target = connection.target().orElse(null);
		LocalItemAccess local = LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing());
		// A real pickup goes through routeDelivery with the wrapper's delivery journal for the
		// player's level, while a simulation uses route with no journal.
		if (!simulate)
			return DestinationItemFilter.routeDelivery(wrapper.getSourcePriority(), stack,
					offered -> insertRemote(wrapper, serverPlayer, target, offered, simulate),
					offered -> DestinationItemFilter.local(wrapper.getFilterLogic(), offered)
							? local.insertItem(offered, simulate)
							: offered,
					wrapper.deliveryJournal(player.level()));
		return DestinationItemFilter.route(wrapper.getSourcePriority(), stack,
				offered -> insertRemote(wrapper, serverPlayer, target, offered, simulate),
				offered -> DestinationItemFilter.local(wrapper.getFilterLogic(), offered)
						? local.insertItem(offered, simulate)
						: offered);
	}

	/**
	 * Offers a stack to the remote target and returns what is left; an empty offer, a null target
	 * or a filter refusal returns offered as it is.
	 */
	private static ItemStack insertRemote(RemotePickupUpgradeWrapper wrapper, ServerPlayer player, StorageTarget target,
			ItemStack offered, boolean simulate) {
		if (offered.isEmpty() || target == null)
			return offered;
		try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(wrapper.getStorageWrapper())) {
			if (!DestinationItemFilter.remote(wrapper.getFilterLogic(), target, player, offered))
				return offered;
			if (simulate) {
				// The target simulates on a copy, its leftover is turned into an accepted count,
				// and the remainder is rebuilt from offered; offering 64 with 48 accepted gives
				// back 16.
				int accepted = ItemInsertion.acceptedCount(offered, target.simulateInsert(offered.copy(), player));
				return ItemInsertion.remainder(offered, accepted);
			}
			// The target gets a copy, so offered is not changed by the insert.
			return target.insert(offered.copy(), player);
		}
	}
}
