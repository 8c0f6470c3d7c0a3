/* Stand-in for the host's AutoCookingUpgradeContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

public class AutoCookingUpgradeContainer<T0, T1> {
}
