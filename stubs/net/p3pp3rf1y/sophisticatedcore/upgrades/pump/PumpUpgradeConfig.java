/* Stand-in for the host's PumpUpgradeConfig: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.pump;

import net.neoforged.neoforge.common.ModConfigSpec;

public class PumpUpgradeConfig {
	public final ModConfigSpec.IntValue filterSlots;
	public final ModConfigSpec.IntValue maxInputOutput;
	public final ModConfigSpec.DoubleValue stackMultiplierRatio;

	public PumpUpgradeConfig(ModConfigSpec.Builder builder) {
		builder.push("pumpUpgrade");
		filterSlots = builder.defineInRange("filterSlots", 4, 1, 20);
		maxInputOutput = builder.defineInRange("maxInputOutput", 20, 1, 1000);
		stackMultiplierRatio = builder.defineInRange("stackMultiplierRatio", 1D, 0D, 5D);
		builder.pop();
	}
}
