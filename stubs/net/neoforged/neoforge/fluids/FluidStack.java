/* Stand-in for the host's FluidStack: only the members this mod calls. */
package net.neoforged.neoforge.fluids;

import java.util.Objects;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

public final class FluidStack {
	public static final FluidStack EMPTY = new FluidStack(null, 0);

	private final Fluid fluid;
	private int amount;
	private DataComponentPatch patch;

	public FluidStack(Fluid fluid, int amount) {
		this.fluid = fluid;
		this.amount = amount;
	}

	public boolean isEmpty() {
		return this == EMPTY || fluid == null || amount <= 0;
	}

	public Fluid getFluid() {
		return fluid;
	}

	public FluidType getFluidType() {
		return FluidType.DEFAULT;
	}

	public int getAmount() {
		return isEmpty() ? 0 : amount;
	}

	public void setAmount(int amount) {
		if (this != EMPTY) this.amount = amount;
	}

	public void shrink(int amount) {
		setAmount(this.amount - amount);
	}

	public DataComponentPatch getComponentsPatch() {
		return patch;
	}

	public void applyComponents(DataComponentPatch patch) {
		if (this != EMPTY) this.patch = patch;
	}

	public FluidStack copy() {
		return copyWithAmount(amount);
	}

	public FluidStack copyWithAmount(int amount) {
		if (isEmpty()) return EMPTY;
		FluidStack copy = new FluidStack(fluid, amount);
		copy.patch = patch;
		return copy;
	}

	public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) {
		if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
		return a.fluid == b.fluid && Objects.equals(a.patch, b.patch);
	}
}
