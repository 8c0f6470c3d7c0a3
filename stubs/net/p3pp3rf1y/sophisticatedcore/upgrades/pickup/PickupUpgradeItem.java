/* Stand-in for the host's PickupUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.pickup;

public class PickupUpgradeItem {
}
