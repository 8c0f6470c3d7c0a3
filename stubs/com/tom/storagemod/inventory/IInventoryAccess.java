/* Stand-in for the host's IInventoryAccess: only the members this mod calls. */
package com.tom.storagemod.inventory;

import net.minecraft.world.item.ItemStack;

public interface IInventoryAccess {
    IInventoryChangeTracker tracker();

    /** The loader-side item handler backing this access, or null when there is none. */
    Object getPlatformHandler();

    /** Returns the remainder that did not fit. */
    ItemStack insert(ItemStack stack, boolean simulate);

    /** Extracts up to amount of the template's item; returns what was (or would be) taken, or null. */
    StoredItemStack extract(StoredItemStack template, long amount, boolean simulate);
}
