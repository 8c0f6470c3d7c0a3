/* Stand-in for the host's XpPumpUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.xppump;

public class XpPumpUpgradeTab {
}
