/* Stand-in for the host's RestockUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.restock;

public class RestockUpgradeItem {
}
