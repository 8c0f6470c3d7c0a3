package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Test tank that accepts the full offer when simulating but only 300 mB when executing.
 */
final class FixedAmountFillTank extends FluidTank {
    FixedAmountFillTank(int capacity) { super(capacity); }
    @Override public int fill(FluidStack resource, FluidAction action) {
        // Executed fills offer only 300 mB, so a destination that accepted 1000 in simulation
        // leaves a 700 mB remainder.
        return super.fill(FluidStacks.copyWithAmount(resource, action.simulate() ? resource.getAmount() : 300), action);
    }
}
