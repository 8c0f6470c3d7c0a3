/* Stand-in for the host's PlayerInventoryProvider: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.util;

public class PlayerInventoryProvider {
}
