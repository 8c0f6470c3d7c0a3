/* Stand-in for the host's BackpackItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

public class BackpackItem {
}
