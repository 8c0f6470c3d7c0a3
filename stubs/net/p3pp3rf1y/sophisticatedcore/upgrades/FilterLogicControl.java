/* Stand-in for the host's FilterLogicControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

public class FilterLogicControl<T0, T1> {
}
