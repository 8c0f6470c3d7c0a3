/* Stand-in for the host's CraftingUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.crafting;

import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeCountLimitConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;

public abstract class CraftingUpgradeItem extends UpgradeItemBase<CraftingUpgradeWrapper> {
	protected CraftingUpgradeItem(IUpgradeCountLimitConfig upgradeTypeLimitConfig, Item.Properties properties) {
		super(upgradeTypeLimitConfig, properties);
	}
}
