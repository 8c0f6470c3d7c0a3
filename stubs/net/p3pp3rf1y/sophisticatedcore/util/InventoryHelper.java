/* Stand-in for the host's InventoryHelper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.util;

public class InventoryHelper {
}
