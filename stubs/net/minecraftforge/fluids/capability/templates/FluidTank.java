/* Stand-in for the host's FluidTank: only the members this mod calls. */
package net.minecraftforge.fluids.capability.templates;

public class FluidTank {
}
