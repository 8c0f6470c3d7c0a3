/*
 * Runs one remote restock by connecting to the wrapper's storage endpoint for extraction and
 * pulling filter-matching items into the backpack through RestockTransferService. The outcome is
 * reported to the player as an overlay message. Leftovers that cannot land in the backpack go to
 * recover, which tries to put them back into the same storage and otherwise gives them to the
 * player's inventory.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteRestockUpgradeWrapper;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.UpgradeOperationContext;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public final class RestockService {
	private RestockService() {
	}

	public static void restock(UpgradeOperationContext context, RemoteRestockUpgradeWrapper wrapper) {
		// An unfinished delivery from an earlier run must be settled first, so no new transfer
		// starts.
		if (wrapper.hasPendingDelivery()) return;
		StorageConnection connection = StorageAdapterRegistry.connect(
			context.player(), wrapper.getEndpoint(), context.source(), StorageOperation.EXTRACT);
		if (connection.target().isEmpty()) {
			// Without a target, the connection status supplies the message key that explains the
			// failure.
			context.player().sendSystemMessage(Component.translatable(connection.status().messageKey()), true);
			return;
		}

		StorageTarget target = connection.target().orElseThrow();
		IItemHandler backpack = LocalItemAccess.of(context.storage().getInventoryForUpgradeProcessing());
		// The filter logic reads the same backpack inventory that the items are delivered into.
		wrapper.getFilterLogic().setInventory(context.storage().getInventoryForUpgradeProcessing());
		long moved = 0;
		boolean limited = false;
		// Blocks other extraction from the backpack while items move in, and the guard is released
		// when the try block ends.
		try (var ignored = StorageTransferGuard.blockExternalExtraction(context.storage())) {
			List<StoredItemAmount> available = target.getAvailableItemAmounts(context.player()).stream()
				.filter(entry -> entry.amount() > 0 && wrapper.getFilterLogic().matchesFilter(entry.exemplar()))
				.toList();
			RestockTransferService.Result result = RestockTransferService.transfer(
				backpack,
				target,
				context.player(),
				available,
				wrapper.getFilterLogic()::matchesFilter,
				() -> wrapper.isEnabled()
					&& context.storage().getUpgradeHandler().getSlotWrappers().containsValue(wrapper)
					&& target.canAccess(context.player(), context.source(), StorageOperation.EXTRACT),
				remainder -> recover(context, target, remainder),
				wrapper.deliveryJournal(context.player().level()));
			moved = result.moved();
			limited = result.limited();
		}
		// A reached batch limit takes precedence over the moved count, and moved fills the message
		// argument.
		context.player().sendSystemMessage(Component.translatable(
			limited ? "message.sophisticated_backpacks_digital_storages_expansion.restock_limit"
				: moved > 0 ? "message.sophisticated_backpacks_digital_storages_expansion.restocked"
				: "message.sophisticated_backpacks_digital_storages_expansion.nothing_to_restock", moved), true);
	}

	private static void recover(UpgradeOperationContext context, StorageTarget source, ItemStack remainder) {
		// Opens a fresh INSERT connection instead of reusing the extraction target, so insert
		// permission and reach are checked again.
		StorageConnection recoveryConnection = StorageAdapterRegistry.connect(
			context.player(), source.endpoint(), context.source(), StorageOperation.INSERT);
		if (recoveryConnection.target().isPresent()) {
			remainder = recoveryConnection.target().get().insert(remainder, context.player());
		}
		if (!remainder.isEmpty()) context.player().getInventory().placeItemBackInInventory(remainder);
	}
}
