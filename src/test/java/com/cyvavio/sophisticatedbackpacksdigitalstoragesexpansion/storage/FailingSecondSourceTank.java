/*
 * Simulated drains by stack behave like a normal tank, so a transfer sees fluid available here,
 * and drains by amount are never intercepted.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.concurrent.atomic.AtomicReference;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.junit.jupiter.api.Assertions;

/**
 * Test tank whose executed drain checks the pending amount and then fails.
 */
final class FailingSecondSourceTank extends FluidTank {
    FailingSecondSourceTank(int capacity, AtomicReference<FluidStack> pending) { super(capacity); this.pending = pending; }
    private final AtomicReference<FluidStack> pending;
    @Override public FluidStack drain(FluidStack resource, FluidAction action) {
        // The assertion runs before the throw, so the test fails on it if the pending stack is not
        // 400 mB when this source executes.
        if (action.execute()) { Assertions.assertEquals(400, pending.get().getAmount()); throw new IllegalStateException("Second source failed"); }
        return super.drain(resource, action);
    }
}
