/*
 * Holds the adapters of the installed backends and routes identification and connection through
 * them. The adapter map is built once, in a fixed order, with one adapter per backend whose mods
 * are loaded, and is read-only afterwards. identify asks the adapters in that order and returns
 * the first endpoint found. connect checks, in order, the backend, the dimension, whether the
 * position is loaded, world interaction permission and the adapter's own resolution and
 * permission. It returns a StorageConnection that wraps the target or carries the Status of the
 * first failing step.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

public final class StorageAdapterRegistry {
    private StorageAdapterRegistry() {
    }

    /**
     * A nested holder class is initialised on first access to ALL, so ModList is only queried at
     * that point.
     */
    private static final class InstalledAdapters {
        private static final Map<String, StorageAdapter> ALL = create();

        private static Map<String, StorageAdapter> create() {
            Map<String, StorageAdapter> adapters = new LinkedHashMap<>();
            // Registration order sets the priority in identify when several adapters could match
            // one block.
            if (ModList.get().isLoaded("scc")) register(adapters, new SccStorageAdapter());
            if (ModList.get().isLoaded("ae2")) register(adapters, new Ae2StorageAdapter());
            if (ModList.get().isLoaded("refinedstorage")) register(adapters, new RefinedStorageAdapter());
            if (ModList.get().isLoaded("toms_storage")) register(adapters, new TomsStorageAdapter());
            // This adapter is only registered when both required mods are loaded.
            if (ModList.get().isLoaded("integrateddynamics") && ModList.get().isLoaded("integratedtunnels"))
                register(adapters, new IntegratedDynamicsStorageAdapter());
            return Collections.unmodifiableMap(adapters);
        }

        private static void register(Map<String, StorageAdapter> adapters, StorageAdapter adapter) {
            // A second adapter with the same backend id makes map creation throw, which fails
            // initialisation of the holder.
            if (adapters.putIfAbsent(adapter.backendId(), adapter) != null)
                throw new IllegalStateException("Duplicate storage backend: " + adapter.backendId());
        }
    }

    public static Set<String> installedBackendIds() {
        // The returned key set is a view of the unmodifiable map, so callers cannot change it.
        return InstalledAdapters.ALL.keySet();
    }

    public static Optional<StorageEndpoint> identify(Level level, BlockPos pos) {
        // Client-side levels and unloaded positions return empty before any adapter is asked.
        if (level.isClientSide() || !level.isLoaded(pos)) return Optional.empty();
        for (StorageAdapter adapter : InstalledAdapters.ALL.values()) {
            Optional<StorageEndpoint> endpoint = adapter.identify(level, pos);
            if (endpoint.isPresent()) return endpoint;
        }
        return Optional.empty();
    }

    public static StorageConnection connect(ServerPlayer player, Optional<StorageEndpoint> endpoint,
                                            SourceLocation sourceLocation) {
        // An empty endpoint gives NOT_LINKED without any adapter being consulted.
        return endpoint.map(value -> connect(player, value, sourceLocation))
                .orElseGet(() -> StorageConnection.unavailable(StorageConnection.Status.NOT_LINKED));
    }

    public static StorageConnection connect(ServerPlayer player, Optional<StorageEndpoint> endpoint,
                                            SourceLocation sourceLocation, StorageOperation operation) {
        return endpoint.map(value -> connect(player, value, sourceLocation, operation))
                .orElseGet(() -> StorageConnection.unavailable(StorageConnection.Status.NOT_LINKED));
    }

    public static StorageConnection connect(ServerPlayer player, StorageEndpoint endpoint, SourceLocation sourceLocation) {
        // Without an explicit operation, access is checked as INSERT.
        return connect(player, endpoint, sourceLocation, StorageOperation.INSERT);
    }

    public static StorageConnection connect(ServerPlayer player, StorageEndpoint endpoint, SourceLocation sourceLocation,
                                            StorageOperation operation) {
        return connect(player, endpoint, sourceLocation, operation, false);
    }

    public static StorageConnection connectForBinding(ServerPlayer player, StorageEndpoint endpoint,
                                                      SourceLocation sourceLocation) {
        // A binding attempt calls canBind instead of canAccess. The INSERT operation is only
        // passed along.
        return connect(player, endpoint, sourceLocation, StorageOperation.INSERT, true);
    }

    private static StorageConnection connect(ServerPlayer player, StorageEndpoint endpoint, SourceLocation sourceLocation,
                                             StorageOperation operation, boolean bindingAttempt) {
        // An endpoint whose backend is not installed gives BACKEND_MISSING before any level is
        // looked up.
        StorageAdapter adapter = InstalledAdapters.ALL.get(endpoint.backendId());
        if (adapter == null) return StorageConnection.unavailable(StorageConnection.Status.BACKEND_MISSING);
        // The endpoint's dimension is looked up on the player's server, so an endpoint in another
        // dimension can still be reached.
        ServerLevel level = player.level().getServer().getLevel(endpoint.dimension());
        if (level == null) return StorageConnection.unavailable(StorageConnection.Status.DIMENSION_UNAVAILABLE);
        if (!level.isLoaded(endpoint.pos())) return StorageConnection.unavailable(StorageConnection.Status.ENDPOINT_UNLOADED);
        // The world interaction check runs before the adapter is asked, so a denied player never
        // reaches adapter resolution.
        if (!level.mayInteract(player, endpoint.pos())) return StorageConnection.unavailable(StorageConnection.Status.ACCESS_DENIED);
        Optional<StorageTarget> target = adapter.resolve(level, endpoint, sourceLocation);
        // ENDPOINT_MISSING means the adapter no longer recognises the block, while a failed
        // permission check below gives UNAVAILABLE.
        if (target.isEmpty()) return StorageConnection.unavailable(StorageConnection.Status.ENDPOINT_MISSING);
        return target.filter(value -> bindingAttempt ? value.canBind(player, sourceLocation) : value.canAccess(player, sourceLocation, operation))
                .map(StorageConnection::connected)
                .orElseGet(() -> StorageConnection.unavailable(StorageConnection.Status.UNAVAILABLE));
    }
}
