/*
 * Single-method hook that opens a StorageConnection for a player, an optional endpoint, a source
 * location and an operation. NATIVE is the default implementation.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

@FunctionalInterface
public interface TerminalAccess {
    /**
     * NATIVE delegates to StorageAdapterRegistry.connect with the same arguments, and code that
     * takes a TerminalAccess can be handed a different implementation instead.
     */
    TerminalAccess NATIVE = StorageAdapterRegistry::connect;

    StorageConnection connect(ServerPlayer player, Optional<StorageEndpoint> endpoint, SourceLocation source,
            StorageOperation operation);
}
