/* Stand-in for the host's XpPumpUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.xppump;

public class XpPumpUpgradeItem {
}
