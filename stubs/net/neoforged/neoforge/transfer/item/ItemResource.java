/* Stand-in for the host's ItemResource: only the members this mod calls. */
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.Resource;

/** An item with its components and no count; equal when item and components match. */
public final class ItemResource implements Resource {
	public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);

	private final ItemStack template;

	private ItemResource(ItemStack template) {
		this.template = template;
	}

	public static ItemResource of(ItemStack stack) {
		return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
	}

	@Override
	public boolean isEmpty() {
		return template.isEmpty();
	}

	public ItemStack toStack() {
		return toStack(1);
	}

	public ItemStack toStack(int count) {
		return isEmpty() || count <= 0 ? ItemStack.EMPTY : template.copyWithCount(count);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemResource r && (isEmpty() ? r.isEmpty() : ItemStack.isSameItemSameComponents(template, r.template));
	}

	@Override
	public int hashCode() {
		return isEmpty() ? 0 : ItemStack.hashItemAndComponents(template);
	}
}
