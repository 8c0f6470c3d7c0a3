/* Stand-in for the host's FilterLogic: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public class FilterLogic {
	protected final ItemStack upgrade;
	protected final Consumer<ItemStack> saveHandler;
	private final ObservableFilterItemStackHandler filterHandler;
	private boolean allowList = true;
	private PrimaryMatch primaryMatch = PrimaryMatch.ITEM;

	public FilterLogic(ItemStack upgrade, Consumer<ItemStack> saveHandler, int filterSlotCount,
			Supplier<? extends DataComponentType<FilterAttributes>> filterAttributesComponent) {
		this.upgrade = upgrade;
		this.saveHandler = saveHandler;
		this.filterHandler = new ObservableFilterItemStackHandler(filterSlotCount);
	}

	public ObservableFilterItemStackHandler getFilterHandler() { return filterHandler; }

	public boolean isAllowList() { return allowList; }

	public void setAllowList(boolean allowList) { this.allowList = allowList; saveHandler.accept(upgrade); }

	public PrimaryMatch getPrimaryMatch() { return primaryMatch; }

	public boolean matchesFilter(ItemStack stack) {
		boolean empty = true;
		for (int slot = 0; slot < filterHandler.getSlots(); slot++) {
			ItemStack filter = filterHandler.getStackInSlot(slot);
			if (filter.isEmpty()) continue;
			empty = false;
			if (filter.getItem() == stack.getItem()) return allowList;
		}
		return empty ? allowList : !allowList;
	}

	public static class ObservableFilterItemStackHandler {
		private final List<ItemStack> stacks = new ArrayList<>();

		public ObservableFilterItemStackHandler(int size) {
			for (int i = 0; i < size; i++) stacks.add(ItemStack.EMPTY);
		}

		public int getSlots() { return stacks.size(); }

		public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

		public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); }
	}
}
