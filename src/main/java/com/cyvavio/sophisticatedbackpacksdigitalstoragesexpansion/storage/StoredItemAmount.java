/*
 * Pairs one item type with its stored amount. The compact constructor replaces the exemplar with a
 * count-1 copy and rejects negative amounts, while zero is allowed.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.world.item.ItemStack;

/// One item type and its total stored amount. The amount is stored as a long value and is never clamped.
public record StoredItemAmount(ItemStack exemplar, long amount) {
    public StoredItemAmount {
        exemplar = exemplar.copyWithCount(1);
        if (amount < 0) throw new IllegalArgumentException("amount must be non-negative");
    }
}
