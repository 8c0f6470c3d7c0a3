/*
 * Serves terminal clicks on the server by moving items between the player's cursor, inventory or
 * backpack and a connected storage target. click sends extracting actions to extract and all other
 * actions to insertCursor. Both open a StorageTarget through connect, which messages the player
 * when no target is available, and each transfer runs inside a StorageTransferGuard on the
 * backpack storage. Extracted items that do not match the requested exemplar, or that could not
 * all be placed, go to recover. recover tries to insert them back into the same endpoint and hands
 * any rest to the player's inventory.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.TerminalKey;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalAction;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** Moves items between the player and the storage connected to a remote terminal upgrade. */
final class RemoteTerminalService {
    private static final String TEXT = "message.sophisticated_backpacks_digital_storages_expansion.terminal.";

    private RemoteTerminalService() {
    }

    /**
     * An extracting action with an absent key does nothing. knownAmount only feeds the cursor
     * request size. Every non-extracting action inserts from the cursor, one item when the action
     * is INSERT_ONE and the whole carried stack otherwise.
     */
    static void click(final TerminalAccess access, final UpgradeOperationContext context, final RemoteTerminalUpgradeWrapper wrapper,
            final TerminalAction action, final Optional<TerminalKey> key, final long knownAmount) {
        if (action.extracts())
            key.ifPresent(itemKey -> extract(access, context, wrapper, action, itemKey.exemplar(), knownAmount));
        else
            insertCursor(access, context, wrapper, action == TerminalAction.INSERT_ONE);
    }

    private static void insertCursor(final TerminalAccess access, final UpgradeOperationContext context,
            final RemoteTerminalUpgradeWrapper wrapper, final boolean single) {
        ServerPlayer player = context.player();
        AbstractContainerMenu menu = player.containerMenu;
        ItemStack carried = menu.getCarried();
        if (carried.isEmpty())
            return;
        Optional<StorageTarget> target = connect(access, context, wrapper, StorageOperation.INSERT);
        if (target.isEmpty())
            return;
        // The offer is a copy, so the carried stack changes only after the target reports what it
        // took. For example, a single click on a carried stack of 64 offers 1.
        ItemStack offer = single ? carried.copyWithCount(1) : carried.copy();
        ItemStack remainder;
        // The guard is held only around the insert and is closed by try-with-resources even if
        // insert throws.
        try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(context.storage()))
        {
            remainder = target.get().insert(offer, player);
        }
        // Accepted is the offer minus the remainder, clamped at zero. Offering 64 with 20 left
        // over accepts 44, and an empty remainder means all 64 went in.
        int accepted = Math.max(0, offer.getCount() - (remainder.isEmpty() ? 0 : remainder.getCount()));
        if (accepted == 0) {
            player.sendSystemMessage(Component.translatable(TEXT + "network_full"), true);
            return;
        }
        carried.shrink(accepted);
        // The shrunk stack is set back as the cursor, or EMPTY once it reaches zero.
        menu.setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
    }

    private static void extract(final TerminalAccess access, final UpgradeOperationContext context,
            final RemoteTerminalUpgradeWrapper wrapper, final TerminalAction action, final ItemStack exemplar, final long knownAmount) {
        ServerPlayer player = context.player();
        AbstractContainerMenu menu = player.containerMenu;
        int maxStack = exemplar.getMaxStackSize();
        int request;
        // A shift-take asks for at most one max stack and no more than the configured destination
        // can hold.
        if (action == TerminalAction.SHIFT_TAKE) {
            request = Math.min(maxStack, destinationRoom(context, wrapper.getSettings().destination(), exemplar));
            if (request <= 0) {
                player.sendSystemMessage(Component.translatable(TEXT + "destination_full"), true);
                return;
            }
        }
        else {
            ItemStack carried = menu.getCarried();
            // A cursor take needs an empty cursor or one holding the same item and components;
            // otherwise nothing is requested.
            if (!carried.isEmpty() && !ItemStack.isSameItemSameComponents(carried, exemplar))
                return;
            // The action decides the size from the max stack, the current cursor count and the
            // amount the client last saw.
            request = action.cursorRequest(maxStack, carried.getCount(), knownAmount);
            if (request <= 0)
                return;
        }
        Optional<StorageTarget> target = connect(access, context, wrapper, StorageOperation.EXTRACT);
        if (target.isEmpty())
            return;
        ItemStack extracted;
        try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalExtraction(context.storage()))
        {
            extracted = target.get().extract(exemplar, request, player);
        }
        if (extracted.isEmpty())
            return;
        // A result that is not the exemplar is never handed to the player; all of it goes back
        // through recover.
        if (!ItemStack.isSameItemSameComponents(extracted, exemplar)) {
            recover(access, context, target.get(), extracted);
            return;
        }
        // Whatever deliver or toCursor could not place is returned to the source.
        ItemStack leftover = action == TerminalAction.SHIFT_TAKE
                ? deliver(context, wrapper.getSettings().destination(), extracted) : toCursor(menu, extracted, maxStack);
        recover(access, context, target.get(), leftover);
    }

    /**
     * Puts as much of extracted on the cursor as fits under maxStack and returns the rest. A
     * cursor holding a different item takes nothing. Example: cursor 50, maxStack 64 and extracted
     * 20 move 14 and return a stack of 6.
     */
    private static ItemStack toCursor(final AbstractContainerMenu menu, final ItemStack extracted, final int maxStack) {
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty() && !ItemStack.isSameItemSameComponents(carried, extracted))
            return extracted;
        int room = Math.max(0, maxStack - carried.getCount());
        int moved = Math.min(room, extracted.getCount());
        if (moved > 0) {
            if (carried.isEmpty())
                menu.setCarried(extracted.copyWithCount(moved));
            else {
                carried.grow(moved);
                menu.setCarried(carried);
            }
        }
        return moved == extracted.getCount() ? ItemStack.EMPTY : extracted.copyWithCount(extracted.getCount() - moved);
    }

    /**
     * Counts how many exemplar items the destination can take, capped at one max stack. For the
     * backpack it simulates inserting a full stack and subtracts the remainder. For the player it
     * adds a full stack for each empty slot plus the free space in each matching stack.
     */
    private static int destinationRoom(final UpgradeOperationContext context,
            final RemoteTerminalSettings.Destination destination, final ItemStack exemplar) {
        int maxStack = exemplar.getMaxStackSize();
        if (destination == RemoteTerminalSettings.Destination.BACKPACK) {
            ItemStack remainder = LocalItemAccess.of(context.storage().getInventoryForUpgradeProcessing())
                    .insertItem(exemplar.copyWithCount(maxStack), true);
            return maxStack - remainder.getCount();
        }
        Inventory inventory = context.player().getInventory();
        int room = 0;
        // The loop stops once room reaches maxStack, because the result is capped there anyway.
        for (int slot = 0; slot < inventory.getNonEquipmentItems().size() && room < maxStack; slot++) {
            ItemStack stack = inventory.getNonEquipmentItems().get(slot);
            if (stack.isEmpty())
                room += maxStack;
            else if (ItemStack.isSameItemSameComponents(stack, exemplar))
                room += Math.max(0, Math.min(maxStack, inventory.getMaxStackSize(stack)) - stack.getCount());
        }
        return Math.min(room, maxStack);
    }

    private static ItemStack deliver(final UpgradeOperationContext context,
            final RemoteTerminalSettings.Destination destination, final ItemStack extracted) {
        if (destination == RemoteTerminalSettings.Destination.BACKPACK)
            return LocalItemAccess.of(context.storage().getInventoryForUpgradeProcessing()).insertItem(extracted, false);
        // Inventory.add shrinks the stack it is given, so a copy is passed and whatever stays in
        // that copy is the remainder.
        ItemStack remainder = extracted.copy();
        context.player().getInventory().add(remainder);
        return remainder;
    }

    /**
     * Reconnects for insertion at the endpoint the items came from. Anything that endpoint
     * refuses, or everything if no target opens, goes to the player through
     * placeItemBackInInventory.
     */
    private static void recover(final TerminalAccess access, final UpgradeOperationContext context, final StorageTarget source,
            ItemStack remainder) {
        if (remainder.isEmpty())
            return;
        StorageConnection insert = access.connect(
                context.player(), Optional.of(source.endpoint()), context.source(), StorageOperation.INSERT);
        if (insert.target().isPresent())
            try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(context.storage()))
            {
                remainder = insert.target().get().insert(remainder, context.player());
            }
        if (!remainder.isEmpty())
            context.player().getInventory().placeItemBackInInventory(remainder);
    }

    /**
     * Connects to the wrapper's endpoint for the given operation. On failure the player gets an
     * action-bar message: an UNAVAILABLE status maps to the no_insert or no_extract key, and any
     * other status uses its own message key.
     */
    private static Optional<StorageTarget> connect(final TerminalAccess access, final UpgradeOperationContext context,
            final RemoteTerminalUpgradeWrapper wrapper, final StorageOperation operation) {
        StorageConnection connection =
                access.connect(context.player(), wrapper.getEndpoint(), context.source(), operation);
        if (connection.target().isEmpty())
            context.player().sendSystemMessage(Component.translatable(connection.status() == StorageConnection.Status.UNAVAILABLE
                    ? TEXT + (operation == StorageOperation.INSERT ? "no_insert" : "no_extract") : connection.status().messageKey()), true);
        return connection.target();
    }
}
