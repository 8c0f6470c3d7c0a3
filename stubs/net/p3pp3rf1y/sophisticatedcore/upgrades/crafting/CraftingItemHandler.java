/* Stand-in for the host's CraftingItemHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

public class CraftingItemHandler implements CraftingContainer {
	private final NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);
	private final Runnable onChange;

	public CraftingItemHandler(Runnable onChange) { this.onChange = onChange; }

	@Override
	public int getContainerSize() { return items.size(); }

	@Override
	public ItemStack getItem(int slot) { return items.get(slot); }

	@Override
	public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }

	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack removed = items.get(slot).split(amount);
		setChanged();
		return removed;
	}

	@Override
	public void setChanged() { onChange.run(); }
}
