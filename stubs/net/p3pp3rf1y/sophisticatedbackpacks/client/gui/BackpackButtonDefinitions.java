/* Stand-in for the host's BackpackButtonDefinitions: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.client.gui;

public class BackpackButtonDefinitions {
}
