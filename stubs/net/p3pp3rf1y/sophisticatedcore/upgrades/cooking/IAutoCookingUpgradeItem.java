/* Stand-in for the host's IAutoCookingUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

public interface IAutoCookingUpgradeItem {
	AutoCookingUpgradeConfig getAutoCookingUpgradeConfig();
}
