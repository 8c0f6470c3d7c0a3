/* Stand-in for the host's CookingLogic: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

public class CookingLogic<T0> {
}
