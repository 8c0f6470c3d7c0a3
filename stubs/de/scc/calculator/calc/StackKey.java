/* Stand-in for the host's StackKey: only the members this mod calls. */
package de.scc.calculator.calc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item with its components; equal when item and components match. */
public final class StackKey {
    private final ItemStack template;

    private StackKey(ItemStack template) {
        this.template = template;
    }

    public static StackKey of(ItemStack stack) {
        return new StackKey(stack.copyWithCount(1));
    }

    public Item item() {
        return template.getItem();
    }

    public ItemStack toStack(int count) {
        return count <= 0 ? ItemStack.EMPTY : template.copyWithCount(count);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StackKey key && ItemStack.isSameItemSameComponents(template, key.template);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(template);
    }
}
