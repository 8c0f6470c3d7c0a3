/* Stand-in for the host's IUpgradeCountLimitConfig: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.resources.Identifier;

public interface IUpgradeCountLimitConfig {
	int getMaxUpgradesPerStorage(String storageType, Identifier upgradeId);
	int getMaxUpgradesInGroupPerStorage(String storageType, UpgradeGroup upgradeGroup);
}
