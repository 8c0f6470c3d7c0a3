/*
 * Makes resized copies of fluid stacks while leaving the source unchanged.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.neoforged.neoforge.fluids.FluidStack;

public final class FluidStacks {
	private FluidStacks() {
	}

	public static FluidStack copyWithAmount(FluidStack source, int amount) {
		// An empty source or a non-positive amount gives EMPTY instead of a zero-size copy.
		if (source.isEmpty() || amount <= 0) return FluidStack.EMPTY;
		var copy = source.copy();
		copy.setAmount(amount);
		return copy;
	}
}
