/*
 * Item identity for terminal sync that compares item and components and ignores count. of stores a
 * count-1 copy, and the hash is computed once at construction. equals checks that cached hash
 * before the full comparison, and exemplar hands out a copy, so callers cannot change the held
 * stack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.world.item.ItemStack;

/// Immutable item identity used by terminal synchronization.
public interface TerminalKey {
    ItemStack exemplar();

    static TerminalKey of(ItemStack stack) {
        return new StackKey(stack.copyWithCount(1));
    }

    final class StackKey implements TerminalKey {
        private final ItemStack stack;
        private final int hash;

        private StackKey(ItemStack stack) {
            this.stack = stack;
            this.hash = ItemStack.hashItemAndComponents(stack);
        }

        @Override
        public ItemStack exemplar() {
            return stack.copy();
        }

        @Override
        public boolean equals(Object object) {
            return object instanceof StackKey other && hash == other.hash
                    && ItemStack.isSameItemSameComponents(stack, other.stack);
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }
}
