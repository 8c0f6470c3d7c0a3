/* Stand-in for the host's ContentsFilterLogic: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.settings.memory.MemorySettingsCategory;

/** A filter that, besides allow and block lists, can match what the storage already holds (STORAGE). */
public class ContentsFilterLogic extends FilterLogic {
	private final Supplier<InventoryHandler> getInventoryHandler;
	private ContentsFilterType filterType;

	public ContentsFilterLogic(ItemStack upgrade, Consumer<ItemStack> saveHandler, int filterSlotCount, Supplier<InventoryHandler> getInventoryHandler,
			MemorySettingsCategory memorySettings, Supplier<? extends DataComponentType<FilterAttributes>> filterAttributesComponent) {
		super(upgrade, saveHandler, filterSlotCount, filterAttributesComponent);
		this.getInventoryHandler = getInventoryHandler;
		FilterAttributes stored = upgrade.get(filterAttributesComponent.get());
		filterType = stored != null && stored.filterByStorage() ? ContentsFilterType.STORAGE
				: isAllowList() ? ContentsFilterType.ALLOW : ContentsFilterType.BLOCK;
	}

	public ContentsFilterType getFilterType() { return filterType; }

	public void setFilterType(ContentsFilterType filterType) {
		this.filterType = filterType;
		if (filterType == ContentsFilterType.STORAGE) save();
		else setAllowList(filterType == ContentsFilterType.ALLOW);
	}

	/** In STORAGE mode a stack matches when the storage holds the same item. */
	@Override
	public boolean matchesFilter(ItemStack stack) {
		if (filterType != ContentsFilterType.STORAGE) return super.matchesFilter(stack);
		InventoryHandler inventory = getInventoryHandler.get();
		for (int slot = 0; slot < inventory.size(); slot++) {
			ItemStack stored = inventory.getStackInSlot(slot);
			if (!stored.isEmpty() && stackMatchesFilter(stack, stored.getItem(), stored.getDamageValue(), stored.isDamageableItem(), stored.getComponents()))
				return true;
		}
		return false;
	}
}
