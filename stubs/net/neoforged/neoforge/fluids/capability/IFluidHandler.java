/* Stand-in for the host's IFluidHandler: only the members this mod calls. */
package net.neoforged.neoforge.fluids.capability;

public interface IFluidHandler {
}
