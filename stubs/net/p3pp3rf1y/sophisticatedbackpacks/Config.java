/* Stand-in for the host's Config: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.p3pp3rf1y.sophisticatedcore.upgrades.battery.BatteryUpgradeConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.pump.PumpUpgradeConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.XpPumpUpgradeConfig;

public class Config {
	public static final Server SERVER = new Server(new ModConfigSpec.Builder());

	private Config() {}

	public static class Server {
		public final NerfsConfig nerfsConfig;
		public final PumpUpgradeConfig pumpUpgrade;
		public final XpPumpUpgradeConfig xpPumpUpgrade;
		public final BatteryUpgradeConfig batteryUpgrade;
		public final ModConfigSpec.IntValue advancedMagnetUpgradeRadius;
		public final AutoCookingUpgradeConfig autoSmeltingUpgrade;

		Server(ModConfigSpec.Builder builder) {
			nerfsConfig = new NerfsConfig(builder);
			pumpUpgrade = new PumpUpgradeConfig(builder);
			xpPumpUpgrade = new XpPumpUpgradeConfig(builder);
			batteryUpgrade = new BatteryUpgradeConfig(builder);
			advancedMagnetUpgradeRadius = builder.defineInRange("advancedMagnetUpgradeRadius", 5, 1, 20);
			autoSmeltingUpgrade = new AutoCookingUpgradeConfig(builder, "autoSmeltingUpgrade");
		}
	}

	public static class NerfsConfig {
		public final ModConfigSpec.BooleanValue onlyWornBackpackTriggersUpgrades;

		NerfsConfig(ModConfigSpec.Builder builder) {
			builder.push("nerfs");
			onlyWornBackpackTriggersUpgrades = builder.define("onlyWornBackpackTriggersUpgrades", false);
			builder.pop();
		}
	}
}
