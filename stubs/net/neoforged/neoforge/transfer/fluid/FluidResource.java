/* Stand-in for the host's FluidResource: only the members this mod calls. */
package net.neoforged.neoforge.transfer.fluid;

public class FluidResource {
}
