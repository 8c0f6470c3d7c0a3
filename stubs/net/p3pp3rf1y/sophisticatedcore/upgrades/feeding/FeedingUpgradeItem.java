/* Stand-in for the host's FeedingUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.feeding;

public class FeedingUpgradeItem {
}
