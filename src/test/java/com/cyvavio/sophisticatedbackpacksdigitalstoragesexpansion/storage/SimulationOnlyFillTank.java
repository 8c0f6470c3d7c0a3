package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Test tank that accepts everything when simulating and nothing when executing.
 */
final class SimulationOnlyFillTank extends FluidTank {
    SimulationOnlyFillTank(int capacity) { super(capacity); }
    /**
     * Holds nothing and takes nothing on execute, so everything extracted becomes a remainder.
     */
    @Override public int fill(FluidStack resource, FluidAction action) { return action.simulate() ? resource.getAmount() : 0; }
}
