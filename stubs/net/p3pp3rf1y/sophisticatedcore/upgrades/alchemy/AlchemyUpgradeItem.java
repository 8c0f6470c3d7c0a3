/* Stand-in for the host's AlchemyUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

public class AlchemyUpgradeItem {
}
