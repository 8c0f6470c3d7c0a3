/* Stand-in for the host's AutoCookingUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

public class AutoCookingUpgradeTab<T0, T1> {
}
