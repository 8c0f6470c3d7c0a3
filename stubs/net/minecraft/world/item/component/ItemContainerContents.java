/* Stand-in for the host's ItemContainerContents: only the members this mod calls. */
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
	public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

	private final List<ItemStack> items;

	private ItemContainerContents(List<ItemStack> items) { this.items = items; }

	public static ItemContainerContents fromItems(List<ItemStack> items) {
		// Trailing empty stacks are kept here, while the game's fromItems drops them and gives
		// EMPTY when every stack is empty.
		List<ItemStack> copies = new ArrayList<>();
		for (ItemStack stack : items) copies.add(stack.copy());
		return new ItemContainerContents(List.copyOf(copies));
	}

	public List<ItemStack> items() { return items; }

	public int getSlots() { return items.size(); }

	public void copyInto(NonNullList<ItemStack> target) {
		for (int i = 0; i < target.size(); i++) target.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) return false;
		for (int i = 0; i < items.size(); i++)
			if (!ItemStack.isSameItemSameComponents(items.get(i), other.items.get(i))
					|| items.get(i).getCount() != other.items.get(i).getCount()) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int h = 1;
		for (ItemStack stack : items) h = 31 * h + ItemStack.hashItemAndComponents(stack);
		return h;
	}
}
