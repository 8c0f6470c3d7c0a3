/* Stand-in for the host's AEItemKey: only the members this mod calls. */
package appeng.api.stacks;

import net.minecraft.world.item.ItemStack;

public final class AEItemKey extends AEKey {
    private final ItemStack stack;

    private AEItemKey(ItemStack stack) {
        this.stack = stack;
    }

    public static AEItemKey of(ItemStack stack) {
        return stack == null || stack.isEmpty() ? null : new AEItemKey(stack.copyWithCount(1));
    }

    public ItemStack toStack(int count) {
        return stack.copyWithCount(count);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEItemKey k && ItemStack.isSameItemSameComponents(stack, k.stack);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(stack);
    }
}
