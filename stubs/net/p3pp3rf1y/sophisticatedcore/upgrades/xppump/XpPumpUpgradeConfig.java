/* Stand-in for the host's XpPumpUpgradeConfig: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.xppump;

import net.neoforged.neoforge.common.ModConfigSpec;

public class XpPumpUpgradeConfig {
	public final ModConfigSpec.BooleanValue mendingOn;
	public final ModConfigSpec.IntValue maxXpPointsPerMending;

	public XpPumpUpgradeConfig(ModConfigSpec.Builder builder) {
		builder.push("xpPumpUpgrade");
		mendingOn = builder.define("mendingOn", true);
		maxXpPointsPerMending = builder.defineInRange("maxXpPointsPerMending", 5, 1, 20);
		builder.pop();
	}
}
