/* Stand-in for the host's ModItems: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.init;

public class ModItems {
}
