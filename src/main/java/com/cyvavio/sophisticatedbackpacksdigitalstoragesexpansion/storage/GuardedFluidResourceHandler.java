/*
 * Does the same guarding for the transaction-based ResourceHandler API: while FluidTransferGuard
 * blocks the supplied contents id, the handler has no slots, its resources are empty and its
 * amounts and capacities are zero. Otherwise each call goes to the delegate.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.UUID;
import java.util.function.Supplier;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public record GuardedFluidResourceHandler(ResourceHandler<FluidResource> delegate, Supplier<UUID> contentsId)
        implements ResourceHandler<FluidResource> {
    private boolean blocked() {
        // Looked up on every call, with no caching of the blocked state.
        return FluidTransferGuard.isBlocked(this.contentsId.get());
    }

    @Override
    public int size() {
        // A size of 0 makes callers that loop over slots skip this handler entirely.
        return blocked() ? 0 : this.delegate.size();
    }

    @Override
    public FluidResource getResource(int index) {
        return blocked() ? FluidResource.EMPTY : this.delegate.getResource(index);
    }

    @Override
    public long getAmountAsLong(int index) {
        return blocked() ? 0L : this.delegate.getAmountAsLong(index);
    }

    @Override
    public long getCapacityAsLong(int index, FluidResource resource) {
        return blocked() ? 0L : this.delegate.getCapacityAsLong(index, resource);
    }

    @Override
    public boolean isValid(int index, FluidResource resource) {
        return !blocked() && this.delegate.isValid(index, resource);
    }

    @Override
    public int insert(int index, FluidResource resource, int amount, TransactionContext tx) {
        // While blocked the transaction is never passed to the delegate, so nothing is recorded in
        // it and a later commit changes nothing here.
        return blocked() ? 0 : this.delegate.insert(index, resource, amount, tx);
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, TransactionContext tx) {
        // Blocked extraction returns 0 for any index, resource or amount.
        return blocked() ? 0 : this.delegate.extract(index, resource, amount, tx);
    }
}
