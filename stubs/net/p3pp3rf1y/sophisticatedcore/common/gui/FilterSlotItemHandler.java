/* Stand-in for the host's FilterSlotItemHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

public class FilterSlotItemHandler {
}
