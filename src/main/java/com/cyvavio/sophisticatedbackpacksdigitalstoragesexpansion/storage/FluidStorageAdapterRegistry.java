/*
 * Turns a stored link endpoint into a live fluid connection by finding the adapter for the
 * endpoint's backend id and running a fixed chain of checks. The adapter map is built once, on
 * first use of the holder class, from the backend mods that are loaded, and it cannot be changed
 * afterwards. connect checks the dimension, chunk loading, interaction permission, adapter
 * resolution and reachability, in that order. It returns an unavailable connection carrying the
 * status of the first check that fails, or a connected one wrapping the resolved target.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

public final class FluidStorageAdapterRegistry {
    private FluidStorageAdapterRegistry() {
    }

    /** Adapters are created lazily, and only for the backend mods that are loaded. */
    private static final class InstalledAdapters {
        /**
         * The JVM initializes the holder class on the first read of ALL, so create runs once,
         * thread-safely, and not before connect first needs an adapter.
         */
        private static final Map<String, FluidStorageAdapter> ALL = create();

        private static Map<String, FluidStorageAdapter> create() {
            // LinkedHashMap keeps adapters in registration order.
            Map<String, FluidStorageAdapter> adapters = new LinkedHashMap<>();
            if (ModList.get().isLoaded("ae2")) {
                register(adapters, new Ae2FluidStorageAdapter());
            }
            if (ModList.get().isLoaded("refinedstorage")) {
                register(adapters, new RefinedStorageFluidStorageAdapter());
            }
            if (ModList.get().isLoaded("scc")) {
                register(adapters, new SccFluidStorageAdapter());
            }
            // This backend is registered only when both mods are present.
            if (ModList.get().isLoaded("integrateddynamics")
                    && ModList.get().isLoaded("integratedtunnels")) {
                register(adapters, new IntegratedDynamicsFluidStorageAdapter());
            }
            // Read-only, so later code cannot add or replace backends.
            return Collections.unmodifiableMap(adapters);
        }

        private static void register(Map<String, FluidStorageAdapter> adapters, FluidStorageAdapter adapter) {
            // putIfAbsent returns the earlier adapter for a repeated backendId, so a duplicate
            // fails class initialization instead of silently overwriting the first adapter.
            if (adapters.putIfAbsent(adapter.backendId(), adapter) != null) {
                throw new IllegalStateException("Duplicate fluid storage backend: " + adapter.backendId());
            }
        }
    }

    public static FluidStorageConnection connect(ServerPlayer player, Optional<StorageEndpoint> endpoint,
            SourceLocation source, FluidStorageAccess access) {
        // An empty endpoint means nothing is linked, so the adapters are never consulted.
        return endpoint.map(value -> connect(player, value, source, access))
                .orElseGet(() -> FluidStorageConnection.unavailable(FluidStorageConnection.Status.NOT_LINKED));
    }

    public static FluidStorageConnection connect(ServerPlayer player, StorageEndpoint endpoint,
            SourceLocation source, FluidStorageAccess access) {
        FluidStorageAdapter adapter = InstalledAdapters.ALL.get(endpoint.backendId());
        if (adapter == null) {
            // An endpoint with no installed adapter gets UNSUPPORTED_FLUIDS for the "toms_storage"
            // id and BACKEND_MISSING for any other id, including a backend whose mod is not
            // loaded.
            FluidStorageConnection.Status status = "toms_storage".equals(endpoint.backendId())
                    ? FluidStorageConnection.Status.UNSUPPORTED_FLUIDS
                    : FluidStorageConnection.Status.BACKEND_MISSING;
            return FluidStorageConnection.unavailable(status);
        }
        // getLevel gives null for a dimension this server does not have.
        ServerLevel level = player.level().getServer().getLevel(endpoint.dimension());
        if (level == null) {
            return FluidStorageConnection.unavailable(FluidStorageConnection.Status.DIMENSION_UNAVAILABLE);
        }
        // An unloaded position stops here, before the adapter looks at the block.
        if (!level.isLoaded(endpoint.pos())) {
            return FluidStorageConnection.unavailable(FluidStorageConnection.Status.ENDPOINT_UNLOADED);
        }
        if (!level.mayInteract(player, endpoint.pos())) {
            return FluidStorageConnection.unavailable(FluidStorageConnection.Status.ACCESS_DENIED);
        }
        // resolve is handed the source so the target can use it later.
        Optional<FluidStorageTarget> target = adapter.resolve(level, endpoint, source);
        // No target at all is ENDPOINT_MISSING; a target that exists but fails isReachable falls
        // through to UNAVAILABLE below.
        if (target.isEmpty()) {
            return FluidStorageConnection.unavailable(FluidStorageConnection.Status.ENDPOINT_MISSING);
        }
        return target.filter(value -> value.isReachable(player, source, access))
                .map(FluidStorageConnection::connected)
                .orElseGet(() -> FluidStorageConnection.unavailable(FluidStorageConnection.Status.UNAVAILABLE));
    }
}
