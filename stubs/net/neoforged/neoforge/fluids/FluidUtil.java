/* Stand-in for the host's FluidUtil: only the members this mod calls. */
package net.neoforged.neoforge.fluids;

public class FluidUtil {
}
