/* Stand-in for the host's FluidStack: only the members this mod calls. */
package net.neoforged.neoforge.fluids;

public class FluidStack {
}
