/*
 * Contract that each storage backend implements. backendId names it, identify turns a block
 * position into an endpoint, and resolve turns an endpoint into a live target.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public interface StorageAdapter {
    String backendId();

    Optional<StorageEndpoint> identify(Level level, BlockPos pos);

    Optional<StorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint);

    /**
     * A backend that does not use the source location falls back to its two-argument resolve.
     */
    default Optional<StorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation sourceLocation) {
        return resolve(level, endpoint);
    }
}
