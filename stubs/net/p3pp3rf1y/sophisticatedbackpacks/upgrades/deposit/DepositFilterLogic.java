/* Stand-in for the host's DepositFilterLogic: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterAttributes;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;

public class DepositFilterLogic extends FilterLogic {
	private final Set<Item> inventoryItems = new HashSet<>();

	public DepositFilterLogic(ItemStack upgrade, Consumer<ItemStack> saveHandler, int filterSlotCount,
			Supplier<? extends DataComponentType<FilterAttributes>> filterAttributesComponent) {
		super(upgrade, saveHandler, filterSlotCount, filterAttributesComponent);
	}

	public DepositFilterType getDepositFilterType() {
		if (Boolean.TRUE.equals(upgrade.get(ModDataComponents.FILTER_BY_INVENTORY))) return DepositFilterType.INVENTORY;
		return isAllowList() ? DepositFilterType.ALLOW : DepositFilterType.BLOCK;
	}

	public void setDepositFilterType(DepositFilterType type) {
		upgrade.set(ModDataComponents.FILTER_BY_INVENTORY, type == DepositFilterType.INVENTORY);
		if (type != DepositFilterType.INVENTORY) setAllowList(type == DepositFilterType.ALLOW);
		else saveHandler.accept(upgrade);
	}

	/** Remembers which items the given inventory holds; INVENTORY filtering matches exactly those. */
	public void setInventory(ResourceHandler<ItemResource> inventory) {
		inventoryItems.clear();
		for (int i = 0; i < inventory.size(); i++) {
			ItemResource resource = inventory.getResource(i);
			if (!resource.isEmpty()) inventoryItems.add(resource.toStack(1).getItem());
		}
	}

	@Override
	public boolean matchesFilter(ItemStack stack) {
		if (getDepositFilterType() == DepositFilterType.INVENTORY) return inventoryItems.contains(stack.getItem());
		return super.matchesFilter(stack);
	}
}
