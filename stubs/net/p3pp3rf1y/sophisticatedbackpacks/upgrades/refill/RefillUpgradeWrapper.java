/* Stand-in for the host's RefillUpgradeWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.refill;

public class RefillUpgradeWrapper {
}
