/*
 * Turns item destinations into checkpointed delivery steps and runs them through
 * CheckpointedDelivery with item emptiness and copy functions, logging any failure.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.DeliveryJournal;

import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.ItemStack;

/** Checkpoints item deliveries through a delivery journal. */
public final class ItemDelivery {
    private ItemDelivery() {
    }

    public static CheckpointedDelivery.Step<ItemStack> step(
            String stage, UnaryOperator<ItemStack> destination) {
        // The destination gets a copy, so it cannot alter the offer that the journal checkpoints.
        return new CheckpointedDelivery.Step<>(stage, offer -> {
            var remainder = destination.apply(offer.copy());
            // An empty remainder always passes. A null receipt, a different item or components, or
            // more items than offered throws with the stage name; offering 10 and getting 12 back
            // fails.
            if (remainder == null || (!remainder.isEmpty()
                    && (!ItemStack.isSameItemSameComponents(offer, remainder)
                    || remainder.getCount() > offer.getCount()))) {
                throw new IllegalStateException("Invalid item delivery receipt at " + stage);
            }
            return remainder;
        });
    }

    public static CheckpointedDelivery.Result<ItemStack> deliver(
            ItemStack offered, List<CheckpointedDelivery.Step<ItemStack>> steps,
            DeliveryJournal<ItemStack> journal) {
        // Supplies item-specific emptiness and copy functions to the generic delivery.
        var result = CheckpointedDelivery.deliver(
                offered, steps, ItemStack::isEmpty, ItemStack::copy, journal);
        if (result.failure() != null) {
            // The failure has no placeholder of its own and comes last, so the logger prints it as
            // the throwable.
            LogUtils.getLogger().error("Item delivery failed; {}, uncertain={}; last checkpoint retained by upgrade",
                    journal.description(), result.uncertain(), result.failure());
        }
        return result;
    }
}
