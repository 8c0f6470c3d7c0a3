/* Stand-in for the host's AutoCookingUpgradeConfig: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import net.neoforged.neoforge.common.ModConfigSpec;

public class AutoCookingUpgradeConfig {
	public final ModConfigSpec.IntValue inputFilterSlots;
	public final ModConfigSpec.IntValue inputFilterSlotsInRow;
	public final ModConfigSpec.IntValue fuelFilterSlots;
	public final ModConfigSpec.IntValue fuelFilterSlotsInRow;

	public AutoCookingUpgradeConfig(ModConfigSpec.Builder builder, String upgradeName) {
		builder.push(upgradeName);
		inputFilterSlots = builder.defineInRange("inputFilterSlots", 8, 1, 20);
		inputFilterSlotsInRow = builder.defineInRange("inputFilterSlotsInRow", 4, 1, 6);
		fuelFilterSlots = builder.defineInRange("fuelFilterSlots", 4, 1, 20);
		fuelFilterSlotsInRow = builder.defineInRange("fuelFilterSlotsInRow", 4, 1, 6);
		builder.pop();
	}
}
