/* Stand-in for the host's ModItems: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.init;

import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.battery.BatteryUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoSmeltingUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.MagnetUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.XpPumpUpgradeItem;

/**
 * Registers only a backpack and four upgrade items under the sophisticatedbackpacks namespace, far
 * fewer than the real mod's registry; each upgrade takes its settings from the server config.
 */
public class ModItems {
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("sophisticatedbackpacks");

	public static final DeferredItem<BackpackItem> BACKPACK = ITEMS.registerItem("backpack", BackpackItem::new);

	public static final DeferredItem<MagnetUpgradeItem> ADVANCED_MAGNET_UPGRADE = ITEMS.registerItem("advanced_magnet_upgrade",
			properties -> new MagnetUpgradeItem(() -> Config.SERVER.advancedMagnetUpgradeRadius.get(), properties));

	public static final DeferredItem<XpPumpUpgradeItem> XP_PUMP_UPGRADE = ITEMS.registerItem("xp_pump_upgrade",
			properties -> new XpPumpUpgradeItem(Config.SERVER.xpPumpUpgrade, properties));

	public static final DeferredItem<BatteryUpgradeItem> BATTERY_UPGRADE = ITEMS.registerItem("battery_upgrade",
			properties -> new BatteryUpgradeItem(Config.SERVER.batteryUpgrade, properties));

	public static final DeferredItem<AutoSmeltingUpgradeItem> AUTO_SMELTING_UPGRADE = ITEMS.registerItem("auto_smelting_upgrade",
			properties -> new AutoSmeltingUpgradeItem(Config.SERVER.autoSmeltingUpgrade, properties));
}
