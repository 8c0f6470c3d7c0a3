/*
 * Identifies one network access point by backend id, dimension and block position, and is used as
 * the key that adapters and the registry resolve.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/// Identity for one selected network access point.
public record StorageEndpoint(String backendId, ResourceKey<Level> dimension, BlockPos pos) {
    /**
     * Null parts and a blank backend id are rejected. The position is stored as an immutable copy,
     * so a mutable BlockPos the caller passed cannot change the endpoint later.
     */
    public StorageEndpoint {
        if (Objects.requireNonNull(backendId).isBlank())
            throw new IllegalArgumentException("A storage endpoint needs a backend id");
        Objects.requireNonNull(dimension);
        pos = Objects.requireNonNull(pos).immutable();
    }
}
