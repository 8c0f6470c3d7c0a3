/* Stand-in for the host's FeedingUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.feeding;

public class FeedingUpgradeTab {
}
