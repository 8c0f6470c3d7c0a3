/* Stand-in for the host's FilterLogic: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FilterLogic {
	protected final ItemStack upgrade;
	protected final Consumer<ItemStack> saveHandler;
	private final ObservableFilterItemStackHandler filterHandler;
	private final Predicate<ItemStack> isItemValid;
	private boolean allowList = true;
	private PrimaryMatch primaryMatch = PrimaryMatch.ITEM;
	private boolean matchDurability;
	private boolean matchComponents;
	private final Supplier<? extends DataComponentType<FilterAttributes>> filterAttributesComponent;

	public FilterLogic(ItemStack upgrade, Consumer<ItemStack> saveHandler, int filterSlotCount,
			Supplier<? extends DataComponentType<FilterAttributes>> filterAttributesComponent) {
		this(upgrade, saveHandler, filterSlotCount, stack -> true, filterAttributesComponent);
	}

	public FilterLogic(ItemStack upgrade, Consumer<ItemStack> saveHandler, int filterSlotCount, Predicate<ItemStack> isItemValid,
			Supplier<? extends DataComponentType<FilterAttributes>> filterAttributesComponent) {
		this.upgrade = upgrade;
		this.saveHandler = saveHandler;
		this.isItemValid = isItemValid;
		this.filterAttributesComponent = filterAttributesComponent;
		this.filterHandler = new ObservableFilterItemStackHandler(filterSlotCount);
		FilterAttributes stored = upgrade.get(filterAttributesComponent.get());
		if (stored != null) {
			allowList = stored.isAllowList();
			primaryMatch = stored.primaryMatch();
			matchDurability = stored.matchDurability();
			matchComponents = stored.matchComponents();
			if (stored.filterItems() != null) {
				List<ItemStack> items = stored.filterItems().items();
				for (int i = 0; i < Math.min(items.size(), filterSlotCount); i++) filterHandler.stacks.set(i, items.get(i));
			}
		}
	}

	protected void save() { saveHandler.accept(upgrade); }

	/** Writes the filter stacks into the upgrade's filter attributes, keeping the other stored settings. */
	private void saveFilterItems() {
		FilterAttributes stored = upgrade.get(filterAttributesComponent.get());
		upgrade.set(filterAttributesComponent.get(), new FilterAttributes(stored == null ? java.util.Set.of() : stored.tagKeys(), allowList,
				matchDurability, matchComponents, primaryMatch, stored != null && stored.matchAnyTag(),
				net.minecraft.world.item.component.ItemContainerContents.fromItems(filterHandler.stacks),
				stored != null && stored.filterByStorage(), stored != null && stored.filterByInventory()));
	}

	public ObservableFilterItemStackHandler getFilterHandler() { return filterHandler; }

	public boolean isAllowList() { return allowList; }

	public void setAllowList(boolean allowList) { this.allowList = allowList; save(); }

	public PrimaryMatch getPrimaryMatch() { return primaryMatch; }

	public void setPrimaryMatch(PrimaryMatch primaryMatch) { this.primaryMatch = primaryMatch; save(); }

	/**
	 * The filterComponents argument and the primary match setting are ignored in this stub. Only
	 * the item and, when durability matching is on, the damage value are compared. Sophisticated
	 * Core's filter also matches by mod or by tags, according to the primary match.
	 */
	public boolean stackMatchesFilter(ItemStack stack, Item filterItem, int filterDamage, boolean filterDamageable, Object filterComponents) {
		if (stack.isEmpty() || stack.getItem() != filterItem) return false;
		if (matchDurability && filterDamageable && stack.getDamageValue() != filterDamage) return false;
		return true;
	}

	public boolean matchesFilter(ItemStack stack) {
		boolean empty = true;
		for (int slot = 0; slot < filterHandler.getSlots(); slot++) {
			ItemStack filter = filterHandler.getStackInSlot(slot);
			if (filter.isEmpty()) continue;
			empty = false;
			if (stackMatchesFilter(stack, filter.getItem(), filter.getDamageValue(), filter.isDamageableItem(), null)
					&& (!matchComponents || ItemStack.isSameItemSameComponents(stack, filter))) return allowList;
		}
		return empty ? !allowList || filterHandler.getSlots() == 0 : !allowList;
	}

	public class ObservableFilterItemStackHandler {
		private final List<ItemStack> stacks = new ArrayList<>();
		private IntConsumer onSlotChange = slot -> {};

		public ObservableFilterItemStackHandler(int size) {
			for (int i = 0; i < size; i++) stacks.add(ItemStack.EMPTY);
		}

		public int getSlots() { return stacks.size(); }

		public int size() { return stacks.size(); }

		public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }

		public boolean isItemValid(int slot, ItemStack stack) { return stack.isEmpty() || isItemValid.test(stack); }

		public void setStackInSlot(int slot, ItemStack stack) {
			if (!isItemValid(slot, stack)) return;
			stacks.set(slot, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
			saveFilterItems();
			save();
			onSlotChange.accept(slot);
		}

		public void setOnSlotChange(IntConsumer onSlotChange) { this.onSlotChange = Objects.requireNonNull(onSlotChange); }
	}
}
