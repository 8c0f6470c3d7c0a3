/* Stand-in for the host's BatteryUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.battery;

import net.minecraft.world.item.Item;

public class BatteryUpgradeItem extends Item {
	private final BatteryUpgradeConfig batteryUpgradeConfig;

	public BatteryUpgradeItem(BatteryUpgradeConfig batteryUpgradeConfig, Item.Properties properties) {
		super(properties);
		this.batteryUpgradeConfig = batteryUpgradeConfig;
	}

	public BatteryUpgradeConfig getBatteryUpgradeConfig() { return batteryUpgradeConfig; }
}
