/*
 * Wraps a NeoForge IFluidHandler so that while FluidTransferGuard reports the current contents id
 * as blocked, the handler shows no tanks, empty fluid and zero capacity, and it accepts and drains
 * nothing. When the id is not blocked, each call goes straight to the delegate.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.UUID;
import java.util.function.Supplier;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class GuardedFluidHandler implements IFluidHandler {
    private final IFluidHandler delegate;
    /**
     * Read through a supplier on every call, so a change of contents id takes effect on the next
     * call.
     */
    private final Supplier<UUID> contentsId;

    public GuardedFluidHandler(IFluidHandler delegate, Supplier<UUID> contentsId) {
        this.delegate = delegate;
        this.contentsId = contentsId;
    }

    /**
     * Checked fresh on each call and never cached, so a handler held by another block starts or
     * stops refusing as soon as the guard changes.
     */
    private boolean blocked() {
        return FluidTransferGuard.isBlocked(this.contentsId.get());
    }

    @Override
    public int getTanks() {
        return blocked() ? 0 : this.delegate.getTanks();
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        // Returns empty for any tank index while blocked, even one learned from an earlier
        // getTanks call.
        return blocked() ? FluidStack.EMPTY : this.delegate.getFluidInTank(tank);
    }

    @Override
    public int getTankCapacity(int tank) {
        return blocked() ? 0 : this.delegate.getTankCapacity(tank);
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return !blocked() && this.delegate.isFluidValid(tank, stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Returns 0 while blocked without calling the delegate, so a simulated fill and an
        // executed fill both report nothing accepted.
        return blocked() ? 0 : this.delegate.fill(resource, action);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        return blocked() ? FluidStack.EMPTY : this.delegate.drain(resource, action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        return blocked() ? FluidStack.EMPTY : this.delegate.drain(maxDrain, action);
    }
}
