/*
 * Defines a small int-based energy interface and an adapter from NeoForge's transactional
 * EnergyHandler. Each receive or extract runs in its own root transaction, so simulated and real
 * calls share the same path and differ only in whether they commit.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Minimal energy storage contract.
 */
public interface EnergyCell {
    int receive(int amount, boolean simulate);

    int extract(int amount, boolean simulate);

    long stored();

    long capacity();

    /**
     * Adapts a NeoForge energy handler to the minimal contract.
     */
    static EnergyCell of(EnergyHandler handler) {
        return new EnergyCell() {
            @Override
            public int receive(int amount, boolean simulate) {
                // Non-positive requests return 0 without opening a transaction.
                if (amount <= 0) {
                    return 0;
                }
                try (Transaction tx = Transaction.openRoot()) {
                    int inserted = handler.insert(amount, tx);
                    // Committing makes the transfer real. When simulating, the transaction closes
                    // uncommitted and the handler's change is rolled back, leaving only the
                    // reported amount.
                    if (!simulate) {
                        tx.commit();
                    }
                    // Clamped so that a negative handler result reads as nothing moved.
                    return Math.max(0, inserted);
                }
            }

            @Override
            public int extract(int amount, boolean simulate) {
                if (amount <= 0) {
                    return 0;
                }
                try (Transaction tx = Transaction.openRoot()) {
                    int extracted = handler.extract(amount, tx);
                    if (!simulate) {
                        tx.commit();
                    }
                    return Math.max(0, extracted);
                }
            }

            @Override
            public long stored() {
                // stored and capacity are clamped to be non-negative.
                return Math.max(0, handler.getAmountAsLong());
            }

            @Override
            public long capacity() {
                return Math.max(0, handler.getCapacityAsLong());
            }
        };
    }
}
