/*
 * Turns a linked endpoint into an energy connection, with a status that explains any failure.
 * Adapters live in a lazily built map keyed by backend id and are filled in only for mods that are
 * present. connect runs its checks in a fixed order and returns the first failing status: backend
 * support, installed adapter, dimension, chunk loaded, player permission, endpoint resolution,
 * then reach.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/**
 * Resolves installed backend-specific energy adapters. Adapters are only
 * created when their owning mod is installed.
 */
public final class EnergyStorageAdapterRegistry {
    /**
     * Backend id that supportsEnergy rejects.
     */
    public static final String TOMS_BACKEND_ID = "toms_storage";
    private EnergyStorageAdapterRegistry() {
    }

    /**
     * Holder class: ALL is built on first read during connect, not when the registry class loads,
     * so ModList is queried at that point.
     */
    private static final class InstalledAdapters {
        private static final Map<String, EnergyStorageAdapter> ALL = create();

        private static Map<String, EnergyStorageAdapter> create() {
            Map<String, EnergyStorageAdapter> adapters = new LinkedHashMap<>();
            // Each adapter is instantiated only inside its mod check, so its backend classes load
            // only when that mod is present.
            if (ModList.get().isLoaded("ae2")) {
                register(adapters, new Ae2EnergyStorageAdapter());
            }
            if (ModList.get().isLoaded("refinedstorage")) {
                register(adapters, new RefinedStorageEnergyStorageAdapter());
            }
            if (ModList.get().isLoaded("scc")) {
                register(adapters, new SccEnergyStorageAdapter());
            }
            if (ModList.get().isLoaded("integrateddynamics") && ModList.get().isLoaded("integratedtunnels")) {
                register(adapters, new IntegratedDynamicsEnergyStorageAdapter());
            }
            // LinkedHashMap keeps registration order, and the result is wrapped read-only.
            return Collections.unmodifiableMap(adapters);
        }

        private static void register(Map<String, EnergyStorageAdapter> adapters, EnergyStorageAdapter adapter) {
            // Two adapters with the same backend id fail map creation instead of one silently
            // replacing the other.
            if (adapters.putIfAbsent(adapter.backendId(), adapter) != null) {
                throw new IllegalStateException("Duplicate energy storage backend: " + adapter.backendId());
            }
        }
    }

    /**
     * Every backend except Tom's storage supports energy.
     */
    public static boolean supportsEnergy(String backendId) {
        return !TOMS_BACKEND_ID.equals(backendId);
    }

    public static EnergyStorageConnection connect(ServerPlayer player, Optional<StorageEndpoint> endpoint,
                                                  SourceLocation source) {
        // An absent endpoint means nothing is linked and is reported as NOT_LINKED.
        return endpoint
                .map(value -> connect(player, value, source))
                .orElseGet(() -> EnergyStorageConnection.unavailable(EnergyStorageConnection.Status.NOT_LINKED));
    }

    public static EnergyStorageConnection connect(ServerPlayer player, StorageEndpoint endpoint,
                                                  SourceLocation source) {
        // Checked before the adapter lookup, so a Tom's storage endpoint reports
        // UNSUPPORTED_ENERGY rather than BACKEND_MISSING.
        if (!supportsEnergy(endpoint.backendId())) {
            return EnergyStorageConnection.unavailable(EnergyStorageConnection.Status.UNSUPPORTED_ENERGY);
        }
        EnergyStorageAdapter adapter = InstalledAdapters.ALL.get(endpoint.backendId());
        if (adapter == null) {
            return EnergyStorageConnection.unavailable(EnergyStorageConnection.Status.BACKEND_MISSING);
        }
        ServerLevel level = player.level().getServer().getLevel(endpoint.dimension());
        if (level == null) {
            return EnergyStorageConnection.unavailable(EnergyStorageConnection.Status.DIMENSION_UNAVAILABLE);
        }
        if (!level.isLoaded(endpoint.pos())) {
            return EnergyStorageConnection.unavailable(EnergyStorageConnection.Status.ENDPOINT_UNLOADED);
        }
        // Permission is checked on the endpoint position before the adapter touches the block.
        if (!level.mayInteract(player, endpoint.pos())) {
            return EnergyStorageConnection.unavailable(EnergyStorageConnection.Status.ACCESS_DENIED);
        }
        Optional<EnergyStorageTarget> target = adapter.resolve(level, endpoint, source);
        // Resolution and reach failures get distinct statuses: ENDPOINT_MISSING when no target is
        // found, and UNAVAILABLE when one is found but cannot be reached from the source.
        if (target.isEmpty()) {
            return EnergyStorageConnection.unavailable(EnergyStorageConnection.Status.ENDPOINT_MISSING);
        }
        return target
                .filter(value -> value.isReachable(player, source))
                .map(EnergyStorageConnection::connected)
                .orElseGet(() -> EnergyStorageConnection.unavailable(EnergyStorageConnection.Status.UNAVAILABLE));
    }

}
