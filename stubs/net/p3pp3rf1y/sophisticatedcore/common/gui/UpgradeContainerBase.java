/* Stand-in for the host's UpgradeContainerBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

public class UpgradeContainerBase<T0, T1> {
}
