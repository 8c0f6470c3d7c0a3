/* Stand-in for the host's BackpackContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

public class BackpackContainer {
}
