/* Stand-in for the host's UpgradeContainerType: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

public class UpgradeContainerType<T0, T1> {
}
