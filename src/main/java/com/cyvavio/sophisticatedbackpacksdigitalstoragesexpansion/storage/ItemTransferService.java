/*
 * Deposits matching items from a source handler into a destination, slot by slot. It snapshots the
 * source, simulates each insert to size the extraction, extracts, and delivers through the
 * journal. Then it returns any refused items to the original slot, then the other source slots,
 * and last to the recovery consumer. The journal is cleared after each slot settles. The loop
 * stops on an uncertain or failed delivery, so the pending record is left for later recovery.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Moves items from a source inventory into a destination, journaling each in-flight stack.
 */
public final class ItemTransferService {
    private ItemTransferService() {
    }

    /** Deposits matching source stacks into the destination and returns the moved totals. */
    public static TransferResult deposit(
            ItemDeliveryJournal journal, IItemHandler source, ItemInsertion destination,
            Predicate<ItemStack> filter, Consumer<ItemStack> recoverRemainder) {
        // A record left by an earlier run blocks any new movement until it is dealt with.
        if (journal.hasPending()) {
            return new TransferResult(0, 0);
        }

        int movedStacks = 0;
        long movedItems = 0;
        // The snapshot fixes which items were present at the start, so items added during the loop
        // are not deposited.
        var initialContents = new ArrayList<ItemStack>(source.getSlots());
        for (int slot = 0; slot < source.getSlots(); slot++) {
            initialContents.add(source.getStackInSlot(slot).copy());
        }

        for (int slot = 0; slot < initialContents.size(); slot++) {
            ItemStack initial = initialContents.get(slot);
            ItemStack current = source.getStackInSlot(slot);
            // Skips slots whose item or components changed since the snapshot, such as a slot that
            // received another slot's remainder.
            if (initial.isEmpty() || !ItemStack.isSameItemSameComponents(initial, current)) {
                continue;
            }
            // Offers the smaller of the snapshot and current counts: a slot that held 64 and now
            // holds 70 offers 64.
            ItemStack offered = current.copyWithCount(Math.min(initial.getCount(), current.getCount()));
            if (offered.isEmpty() || !filter.test(offered)) {
                continue;
            }
            // Simulating first means only what the destination will accept is taken out of the
            // source.
            int planned = ItemInsertion.acceptedCount(offered, destination.simulateInsert(offered.copy()));
            if (planned == 0) {
                continue;
            }
            ItemStack extracted = source.extractItem(slot, planned, false);
            if (extracted.isEmpty()) {
                continue;
            }
            // Hand the extracted stack to the destination through the journal.
            var delivery = ItemDelivery.deliver(extracted, List.of(ItemDelivery.step(
                    "deposit.remote", destination::insert)), journal);
            // An uncertain outcome leaves the journal record in place and stops the whole deposit.
            if (delivery.uncertain()) {
                break;
            }
            ItemStack remainder = delivery.remainder();
            // movedStacks counts slots that moved at least one item, not full stacks.
            int inserted = extracted.getCount() - remainder.getCount();
            if (inserted > 0) {
                movedStacks++;
                movedItems += inserted;
            }
            // Return whatever the destination refused to the source, or else to the player.
            var recovered = restoreRemainder(journal, source, slot, remainder, recoverRemainder);
            if (recovered.uncertain()) {
                break;
            }
            // Cleared only after both the delivery and the remainder restore have settled, and
            // before the failure check.
            journal.clear();
            if (delivery.failure() != null || recovered.failure() != null) {
                break;
            }
        }
        return new TransferResult(movedStacks, movedItems);
    }

    private static CheckpointedDelivery.Result<ItemStack> restoreRemainder(
            ItemDeliveryJournal journal, IItemHandler source, int originalSlot, ItemStack remainder,
            Consumer<ItemStack> recoverRemainder) {
        var steps = new ArrayList<CheckpointedDelivery.Step<ItemStack>>();
        // Steps run in order: original slot, then each other source slot, then the consumer.
        steps.add(ItemDelivery.step("deposit.original_slot",
                stack -> source.insertItem(originalSlot, stack, false)));
        for (int slot = 0; slot < source.getSlots(); slot++) {
            if (slot != originalSlot) {
                int currentSlot = slot;
                steps.add(ItemDelivery.step("deposit.source_slot_" + slot,
                        stack -> source.insertItem(currentSlot, stack, false)));
            }
        }
        // The last step hands whatever is left to the consumer and reports nothing remaining.
        steps.add(ItemDelivery.step("deposit.player", stack -> {
            recoverRemainder.accept(stack);
            return ItemStack.EMPTY;
        }));
        return ItemDelivery.deliver(remainder, steps, journal);
    }

    /**
     * movedItems is a long; movedAnything depends only on the item total.
     */
    public record TransferResult(int movedStacks, long movedItems) {
        public boolean movedAnything() {
            return movedItems > 0;
        }
    }
}
