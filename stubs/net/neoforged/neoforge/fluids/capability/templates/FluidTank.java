/* Stand-in for the host's FluidTank: one tank of one fluid up to a fixed capacity. */
package net.neoforged.neoforge.fluids.capability.templates;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
	private final int capacity;
	private FluidStack fluid = FluidStack.EMPTY;

	public FluidTank(int capacity) { this.capacity = capacity; }

	@Override
	public int getTanks() { return 1; }

	@Override
	public FluidStack getFluidInTank(int tank) { return fluid; }

	@Override
	public int getTankCapacity(int tank) { return capacity; }

	@Override
	public boolean isFluidValid(int tank, FluidStack stack) { return true; }

	@Override
	public int fill(FluidStack resource, FluidAction action) {
		if (resource.isEmpty() || !fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
		int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
		// Executed fills and drains call no onContentsChanged hook here, whereas NeoForge's
		// FluidTank calls it after each change.
		if (action.execute() && filled > 0) fluid = resource.copyWithAmount(fluid.getAmount() + filled);
		return filled;
	}

	@Override
	public FluidStack drain(FluidStack resource, FluidAction action) {
		return FluidStack.isSameFluidSameComponents(fluid, resource) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
	}

	@Override
	public FluidStack drain(int maxDrain, FluidAction action) {
		int drained = Math.min(maxDrain, fluid.getAmount());
		if (drained <= 0) return FluidStack.EMPTY;
		FluidStack result = fluid.copyWithAmount(drained);
		if (action.execute()) fluid = drained == fluid.getAmount() ? FluidStack.EMPTY : fluid.copyWithAmount(fluid.getAmount() - drained);
		return result;
	}
}
