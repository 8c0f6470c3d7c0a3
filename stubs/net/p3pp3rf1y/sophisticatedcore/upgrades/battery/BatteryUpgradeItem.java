/* Stand-in for the host's BatteryUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.battery;

public class BatteryUpgradeItem {
}
