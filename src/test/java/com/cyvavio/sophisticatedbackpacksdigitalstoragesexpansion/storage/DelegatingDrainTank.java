/*
 * Fills still land in this tank's own storage, while both drain forms empty only the wrapped tank,
 * so the two sides of a transfer touch different tanks.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Test tank that reports no tanks but forwards drains to another tank.
 */
final class DelegatingDrainTank extends FluidTank {
    DelegatingDrainTank(int capacity, FluidTank actual) { super(capacity); this.actual = actual; }
    /**
     * Receives every drain call unchanged, including its action.
     */
    private final FluidTank actual;
    @Override public int getTanks() { return 0; }
    @Override public FluidStack drain(int amount, FluidAction action) { return actual.drain(amount, action); }
    @Override public FluidStack drain(FluidStack resource, FluidAction action) { return actual.drain(resource, action); }
}
