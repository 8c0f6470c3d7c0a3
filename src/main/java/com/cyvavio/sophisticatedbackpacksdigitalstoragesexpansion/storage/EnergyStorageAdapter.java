/*
 * Implementations are looked up by backendId in EnergyStorageAdapterRegistry, which calls resolve
 * only after the level, loading and permission checks pass.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;

/**
 * Resolves a linked storage endpoint to an energy target for one backend.
 */
public interface EnergyStorageAdapter {
    String backendId();

    Optional<EnergyStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation source);
}
