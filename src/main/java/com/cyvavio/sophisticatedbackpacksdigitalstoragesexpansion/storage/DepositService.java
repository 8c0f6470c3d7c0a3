/*
 * Moves items from the backpack into the remote storage bound to a deposit upgrade and reports the
 * outcome to the player. Nothing happens while an earlier delivery is still pending. Otherwise it
 * connects, refreshes the inventory filter when needed, runs the journaled transfer and sends a
 * status message.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteDepositUpgradeWrapper;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.UpgradeOperationContext;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositFilterLogic;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositFilterType;

public final class DepositService {
    private DepositService() {}

    public static void deposit(UpgradeOperationContext context, RemoteDepositUpgradeWrapper wrapper) {
        if (wrapper.hasPendingDelivery()) {
            return;
        }

        Optional<StorageEndpoint> endpoint = wrapper.getEndpoint();
        DepositFilterLogic filters = wrapper.getFilterLogic();
        // The guard blocks outside insertion into the backpack for the whole operation.
        // Try-with-resources closes it on every exit, including the early return.
        try (StorageTransferGuard operationGuard = StorageTransferGuard.blockExternalInsertion(context.storage())) {
            StorageConnection connection = StorageAdapterRegistry.connect(context.player(), endpoint, context.source());
            if (connection.target().isEmpty()) {
                // The true flag shows the message on the action bar rather than in chat.
                context.player().sendSystemMessage(Component.translatable(connection.status().messageKey()), true);
                return;
            }
            StorageTarget target = connection.target().get();
            // Under the INVENTORY filter type, items match only if the remote storage already
            // lists them, so the snapshot is taken fresh on each deposit.
            if (filters.getDepositFilterType() == DepositFilterType.INVENTORY) filters.setInventory(new ResourceSnapshots(target.getAvailableItems(context.player())));

            ItemTransferService.TransferResult result = ItemTransferService.deposit(
                    wrapper.deliveryJournal(context.player().level()),
                    LocalItemAccess.of(context.storage().getInventoryForUpgradeProcessing()),
                    target.insertionFor(context.player()), filters::matchesFilter,
                    context.player().getInventory()::placeItemBackInInventory);
            context.player().sendSystemMessage(Component.translatable(result.movedAnything()
                    ? "message.sophisticated_backpacks_digital_storages_expansion.deposited"
                    : "message.sophisticated_backpacks_digital_storages_expansion.nothing_to_deposit", result.movedStacks()), true);
        }
    }
}
