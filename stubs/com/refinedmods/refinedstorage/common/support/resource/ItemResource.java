/* Stand-in for the host's ItemResource: only the members this mod calls. */
package com.refinedmods.refinedstorage.common.support.resource;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import net.minecraft.world.item.ItemStack;

/** An item with its components; equal when item and components match. */
public final class ItemResource implements ResourceKey {
    private final ItemStack template;

    private ItemResource(ItemStack template) {
        this.template = template;
    }

    public static ItemResource ofItemStack(ItemStack stack) {
        return new ItemResource(stack.copyWithCount(1));
    }

    public ItemStack toItemStack(long amount) {
        return template.copyWithCount((int) Math.min(Integer.MAX_VALUE, amount));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemResource resource && ItemStack.isSameItemSameComponents(template, resource.template);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(template);
    }
}
