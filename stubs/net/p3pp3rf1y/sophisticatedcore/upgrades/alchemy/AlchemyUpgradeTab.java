/* Stand-in for the host's AlchemyUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

public class AlchemyUpgradeTab {
}
