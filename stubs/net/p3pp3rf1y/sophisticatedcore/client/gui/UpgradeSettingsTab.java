/* Stand-in for the host's UpgradeSettingsTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui;

public class UpgradeSettingsTab<T0> {
}
