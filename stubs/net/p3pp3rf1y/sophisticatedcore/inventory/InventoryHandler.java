/* Stand-in for the host's InventoryHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.inventory;

public class InventoryHandler {
}
