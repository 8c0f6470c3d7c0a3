/* Stand-in for the host's BatteryUpgradeConfig: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.battery;

import net.neoforged.neoforge.common.ModConfigSpec;

public class BatteryUpgradeConfig {
	public final ModConfigSpec.IntValue maxInputOutput;

	public BatteryUpgradeConfig(ModConfigSpec.Builder builder) {
		builder.push("batteryUpgrade");
		maxInputOutput = builder.defineInRange("maxInputOutput", 20, 1, Integer.MAX_VALUE);
		builder.pop();
	}
}
