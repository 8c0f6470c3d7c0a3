/* Stand-in for the host's XpPumpUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.xppump;

import net.minecraft.world.item.Item;

public class XpPumpUpgradeItem extends Item {
	private final XpPumpUpgradeConfig xpPumpUpgradeConfig;

	public XpPumpUpgradeItem(XpPumpUpgradeConfig xpPumpUpgradeConfig, Item.Properties properties) {
		super(properties);
		this.xpPumpUpgradeConfig = xpPumpUpgradeConfig;
	}

	public XpPumpUpgradeConfig getXpPumpUpgradeConfig() { return xpPumpUpgradeConfig; }
}
