/* Stand-in for the host's ModFluids: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.init;

public class ModFluids {
}
