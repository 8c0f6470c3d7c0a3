/* Stand-in for the host's BackpackWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

public class BackpackWrapper {
}
