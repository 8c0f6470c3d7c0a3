/* Stand-in for the host's ModDataComponents: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.init;

public class ModDataComponents {
}
