/*
 * Exposes a controller block entity as an energy target, fetching its network from the controller
 * again on every call so each query sees the current network. stored, capacity and extract act on
 * the network's energy component directly. extractStored and insertStored move the energy resource
 * through the storage component via RefinedTypesEnergyAccess, and only when the refinedtypes mod
 * is loaded. Reachability combines a permission check with the network's own item-player
 * validators, tested against the caller's location.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.energy.EnergyNetworkComponent;
import com.refinedmods.refinedstorage.api.network.energy.EnergyProvider;
import com.refinedmods.refinedstorage.api.network.node.GraphNetworkComponent;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.common.api.security.PlatformSecurityNetworkComponent;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemPlayerValidator;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.common.security.BuiltinPermission;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

public final class RefinedStorageEnergyStorageAdapter implements EnergyStorageAdapter {
    /**
     * Read once at class initialisation; a null ModList counts as the mod being absent, which
     * makes both stored-energy transfers return 0.
     */
    private static final boolean REFINED_TYPES = ModList.get() != null && ModList.get().isLoaded("refinedtypes");

    @Override
    public String backendId() {
        return "refinedstorage";
    }

    @Override
    public Optional<EnergyStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation source) {
        // Any position that does not hold a controller, including an empty one, yields no target;
        // otherwise the controller reference is kept in the record.
        if (!(level.getBlockEntity(endpoint.pos()) instanceof ControllerBlockEntity controller)) {
            return Optional.empty();
        }
        return Optional.of(new Target(endpoint, controller));
    }

    private record Target(StorageEndpoint endpoint, ControllerBlockEntity controller) implements EnergyStorageTarget {
        private Optional<EnergyNetworkComponent> energy() {
            // Empty when the controller has no network or the network lacks an energy component,
            // since map turns a null component into an empty Optional.
            return Optional.ofNullable(controller.getNetworkForItem())
                .map(network -> network.getComponent(EnergyNetworkComponent.class));
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation source) {
            // A missing network or energy component, a denied EXTRACT permission or a missing
            // graph component each refuse access before any validator is consulted.
            Network network = controller.getNetworkForItem();
            if (network == null || network.getComponent(EnergyNetworkComponent.class) == null) {
                return false;
            }
            PlatformSecurityNetworkComponent security =
                network.getComponent(PlatformSecurityNetworkComponent.class);
            // When the network has no security component, no permission check is applied.
            if (security != null && !security.isAllowed(BuiltinPermission.EXTRACT, player)) {
                return false;
            }
            GraphNetworkComponent graph = network.getComponent(GraphNetworkComponent.class);
            if (graph == null) {
                return false;
            }
            NetworkItemPlayerValidator.PlayerCoordinates coordinates =
                new NetworkItemPlayerValidator.PlayerCoordinates(source.dimension(), source.position());
            // One validator accepting the source's dimension and position is enough; a network
            // with no validators is unreachable.
            return graph.getContainers(NetworkItemPlayerValidator.class).stream()
                .anyMatch(validator -> validator.isValid(coordinates));
        }

        @Override
        public long stored(ServerPlayer player) {
            return energy().map(EnergyProvider::getStored).orElse(0L);
        }

        @Override
        public long capacity(ServerPlayer player) {
            return energy().map(EnergyProvider::getCapacity).orElse(0L);
        }

        /**
         * A simulated request reports the lesser of the request and the stored amount, so asking
         * for 100 with 40 stored gives 40, and a negative stored value gives 0. A real request
         * returns the component's extracted amount floored at zero.
         */
        @Override
        public long extract(long amountFe, boolean simulate, ServerPlayer player) {
            if (amountFe <= 0L) {
                return 0L;
            }
            // Simulation only reports how much of the stored energy would be available
            return energy()
                .map(component -> simulate
                    ? Math.min(amountFe, Math.max(0L, component.getStored()))
                    : Math.max(0L, component.extract(amountFe)))
                .orElse(0L);
        }

        @Override
        public long extractStored(long amountFe, boolean simulate, ServerPlayer player) {
            if (!REFINED_TYPES || amountFe <= 0L) {
                return 0L;
            }

            // The helper already floors at zero and min caps the reply at the request, so a report
            // of 120 for a request of 100 becomes 100; with no storage component the result is 0.
            return storage()
                .map(storage -> Math.min(amountFe, RefinedTypesEnergyAccess.extract(storage, amountFe, simulate, actor(player))))
                .orElse(0L);
        }

        @Override
        public long insertStored(long amountFe, boolean simulate, ServerPlayer player) {
            if (!REFINED_TYPES || amountFe <= 0L) {
                return 0L;
            }

            return storage()
                .map(storage -> Math.min(amountFe, RefinedTypesEnergyAccess.insert(storage, amountFe, simulate, actor(player))))
                .orElse(0L);
        }

        private Optional<StorageNetworkComponent> storage() {
            return Optional.ofNullable(controller.getNetworkForItem())
                .map(network -> network.getComponent(StorageNetworkComponent.class));
        }

        /**
         * Builds a fresh actor on each call that names the player by their game-profile name.
         */
        private static Actor actor(ServerPlayer player) {
            return () -> player.getGameProfile().name();
        }
    }
}
