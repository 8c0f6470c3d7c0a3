/* Stand-in for the host's AutoCookingUpgradeWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

public class AutoCookingUpgradeWrapper<T0, T1, T2> {
}
