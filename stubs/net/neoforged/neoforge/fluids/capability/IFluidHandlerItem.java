/* Stand-in for the host's IFluidHandlerItem: only the members this mod calls. */
package net.neoforged.neoforge.fluids.capability;

public class IFluidHandlerItem {
}
