/* Stand-in for the host's StoredItemStack: only the members this mod calls. */
package com.tom.storagemod.inventory;

import net.minecraft.world.item.ItemStack;

public class StoredItemStack {
    private final ItemStack stack;
    private long quantity;

    public StoredItemStack(ItemStack stack) {
        this(stack, stack.getCount());
    }

    public StoredItemStack(ItemStack stack, long quantity) {
        this.stack = stack.copyWithCount(1);
        this.quantity = quantity;
    }

    /** The single-count template. */
    public ItemStack getStack() {
        return stack;
    }

    public long getQuantity() {
        return quantity;
    }

    public void grow(long amount) {
        quantity += amount;
    }

    /** The template with its real count (capped at int range). */
    public ItemStack getActualStack() {
        return quantity <= 0 ? ItemStack.EMPTY : stack.copyWithCount((int) Math.min(Integer.MAX_VALUE, quantity));
    }

    public boolean matches(ItemStack other) {
        return ItemStack.isSameItemSameComponents(stack, other);
    }
}
