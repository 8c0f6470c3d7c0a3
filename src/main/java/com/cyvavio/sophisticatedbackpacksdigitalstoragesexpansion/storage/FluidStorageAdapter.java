/*
 * Declares the fluid backend contract: each implementation reports its backend id and turns a
 * stored endpoint into a live fluid target. The three-argument resolve serves backends that weigh
 * the caller's location.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;

/** Backend factory keyed by {@link StorageEndpoint#backendId()}. */
public interface FluidStorageAdapter {
    String backendId();

    /** Resolves the endpoint to a fluid target when the backend's block is present. */
    Optional<FluidStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint);

    /** Source-aware resolution; by default the source is ignored. */
    default Optional<FluidStorageTarget> resolve(
            ServerLevel level,
            StorageEndpoint endpoint,
            SourceLocation source) {
        return resolve(level, endpoint);
    }
}
