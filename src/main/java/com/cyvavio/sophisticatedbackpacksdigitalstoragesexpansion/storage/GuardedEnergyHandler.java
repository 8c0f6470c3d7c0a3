/*
 * Wraps an energy handler so that, while an EnergyTransferGuard is open for its contents on the
 * current thread, it reports zero amount and capacity and moves nothing. Otherwise each call
 * passes straight to the delegate.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.UUID;
import java.util.function.Supplier;

import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** Energy handler that appears empty while its contents are blocked by an energy transfer guard. */
public record GuardedEnergyHandler(EnergyHandler delegate, Supplier<UUID> contentsId) implements EnergyHandler {
    private boolean blocked() {
        // The UUID is fetched from the supplier on every call, and a null UUID is never blocked.
        return EnergyTransferGuard.isBlocked(contentsId.get());
    }

    @Override
    public long getAmountAsLong() {
        return blocked() ? 0L : delegate.getAmountAsLong();
    }

    @Override
    public long getCapacityAsLong() {
        return blocked() ? 0L : delegate.getCapacityAsLong();
    }

    @Override
    public int insert(int amount, TransactionContext tx) {
        return blocked() ? 0 : delegate.insert(amount, tx);
    }

    @Override
    public int extract(int amount, TransactionContext tx) {
        return blocked() ? 0 : delegate.extract(amount, tx);
    }
}
