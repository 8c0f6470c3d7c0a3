/* Stand-in for the host's FilteredItemHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.inventory;

public class FilteredItemHandler<T0> {
}
