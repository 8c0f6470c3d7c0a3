/*
 * Holds the deposit-style filter for the remote restock upgrade, built over the upgrade stack with
 * nine slots and the shared filter-attributes component. On creation, a stack with no
 * filter-by-inventory component is switched to inventory matching. A stack that already carries
 * the component keeps its stored choice.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModDataComponents;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositFilterLogic;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositFilterType;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IFilteredUpgrade;

/** Wrapper for the remote restock upgrade holding its deposit filter. */
public final class RemoteRestockUpgradeWrapper extends LinkedStorageUpgradeWrapper<RemoteRestockUpgradeWrapper, RemoteRestockUpgradeItem> implements IFilteredUpgrade {
	private final DepositFilterLogic filterLogic;

	/** Creates deposit-style filters and initializes new upgrades to inventory matching. */
	public RemoteRestockUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
		super(storageWrapper, upgrade, saveHandler);
		// Uses the item's slot count so the wrapper and the item agree on nine slots.
		filterLogic = new DepositFilterLogic(upgrade, saveHandler, RemoteRestockUpgradeItem.FILTER_SLOT_COUNT, ModCoreDataComponents.FILTER_ATTRIBUTES);
		// The presence of the component decides, not its value, so the default is applied only
		// when no choice has ever been stored.
		if (!upgrade.has(ModDataComponents.FILTER_BY_INVENTORY)) {
			filterLogic.setDepositFilterType(DepositFilterType.INVENTORY);
		}
	}

	/** Returns the persisted filter logic used by server actions and GUI packets. */
	@Override
	public DepositFilterLogic getFilterLogic() {
		return filterLogic;
	}
}
