/*
 * Interface for destinations that accept item stacks, with static helpers that turn an accepted
 * long quantity into an int count and a leftover stack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.common.TransferQuantities;

import net.minecraft.world.item.ItemStack;

/** Item insertion port for transfer destinations. */
public interface ItemInsertion {
    int simulateInsert(ItemStack stack);

    ItemStack insert(ItemStack stack);

    /**
     * Converts a long accepted quantity to an item count for the offered stack.
     */
    static int acceptedCount(ItemStack offered, long accepted) {
        return TransferQuantities.accepted(offered.getCount(), accepted);
    }

    static ItemStack remainder(ItemStack offered, long accepted) {
        // If acceptedCount gives 50 for an offer of 64, the remainder is a copy of 14; a full
        // acceptance gives EMPTY.
        int remaining = offered.getCount() - acceptedCount(offered, accepted);
        return remaining == 0 ? ItemStack.EMPTY : offered.copyWithCount(remaining);
    }
}
