/*
 * Gives energy access to one resolved endpoint, with amounts in FE as longs and each operation
 * taking a simulate flag and the acting player. Only extract must be implemented; the insert and
 * stored-energy variants default to moving nothing.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.server.level.ServerPlayer;

public interface EnergyStorageTarget {
    StorageEndpoint endpoint();

    /**
     * EnergyStorageAdapterRegistry checks this before handing the target out as connected.
     */
    boolean isReachable(ServerPlayer player, SourceLocation source);

    long stored(ServerPlayer player);

    long capacity(ServerPlayer player);

    long extract(long amountFe, boolean simulate, ServerPlayer player);

    /**
     * Inserts energy into the external storage. Unsupported by default.
     */
    default long insert(long amountFe, boolean simulate, ServerPlayer player) {
        return 0L;
    }

    /** Extracts stored energy; unsupported by default. */
    default long extractStored(long amountFe, boolean simulate, ServerPlayer player) {
        return 0L;
    }

    /** Inserts stored energy; unsupported by default. */
    default long insertStored(long amountFe, boolean simulate, ServerPlayer player) {
        return 0L;
    }
}
