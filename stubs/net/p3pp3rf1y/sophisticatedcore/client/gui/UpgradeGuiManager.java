/* Stand-in for the host's UpgradeGuiManager: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui;

public class UpgradeGuiManager {
}
