/* Stand-in for the host's FluidResource: only the members this mod calls. */
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.Resource;

public final class FluidResource implements Resource {
	public static final FluidResource EMPTY = new FluidResource(FluidStack.EMPTY);

	private final FluidStack template;

	private FluidResource(FluidStack template) {
		this.template = template;
	}

	public static FluidResource of(FluidStack stack) {
		return stack.isEmpty() ? EMPTY : new FluidResource(stack.copyWithAmount(1));
	}

	public static FluidResource of(Fluid fluid) {
		return of(new FluidStack(fluid, 1));
	}

	@Override
	public boolean isEmpty() {
		return template.isEmpty();
	}

	public FluidStack toStack(int amount) {
		return isEmpty() || amount <= 0 ? FluidStack.EMPTY : template.copyWithAmount(amount);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FluidResource r && (isEmpty() ? r.isEmpty() : FluidStack.isSameFluidSameComponents(template, r.template));
	}

	@Override
	public int hashCode() {
		return isEmpty() ? 0 : template.getFluid().hashCode();
	}
}
