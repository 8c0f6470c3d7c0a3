/* Stand-in for the host's UpgradeContainerRegistry: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

public class UpgradeContainerRegistry {
}
