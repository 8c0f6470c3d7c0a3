/* Stand-in for the host's AutoSmeltingUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

public class AutoSmeltingUpgradeItem {
}
