/* Stand-in for the host's FilterLogicContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public class FilterLogicContainer<T0> {
}
