/*
 * Gate between a player's link and an Integrated Dynamics network. resolve returns the network at
 * the endpoint only when the player, the position and a connector at that exact position pass
 * every check. ingredients narrows that network to one ingredient component. Nothing is cached, so
 * each call checks player state, chunk loading, permission and connector eligibility again.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.integrateddynamics.api.network.INetwork;
import org.cyclops.integrateddynamics.api.network.INetworkIngredientsChannel;
import org.cyclops.integrateddynamics.api.network.IPartNetworkElement;
import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;
import org.cyclops.integrateddynamics.core.helper.NetworkHelpers;
import org.cyclops.integrateddynamics.core.network.IngredientChannelPositioned;
import org.cyclops.integrateddynamics.core.network.PositionedAddonsNetworkIngredients;

/**
 * Server-side access checks for linked Integrated Dynamics networks.
 */
public final class IntegratedDynamicsAccessPolicy {
    private IntegratedDynamicsAccessPolicy() {
    }

    /**
     * Empty whenever resolve rejects the player, source or endpoint; otherwise it is whatever
     * getIngredientNetwork gives for that component.
     */
    static <T, M> Optional<IPositionedAddonsNetworkIngredients<T, M>> ingredients(
            ServerPlayer player, StorageEndpoint endpoint, SourceLocation source, IngredientComponent<T, M> component) {
        return NetworkHelpers.<T, M>getIngredientNetwork(resolve(player, endpoint, source), component);
    }

    /**
     * Wraps the network in a positioned ingredient channel on the wildcard channel.
     */
    static <T, M> INetworkIngredientsChannel<T, M> liveChannel(IPositionedAddonsNetworkIngredients<T, M> network) {
        // Precondition: the network must be a PositionedAddonsNetworkIngredients, because the cast
        // requires it.
        return new IngredientChannelPositioned<>((PositionedAddonsNetworkIngredients<T, M>) network,
                IPositionedAddonsNetworkIngredients.WILDCARD_CHANNEL);
    }

    /** Resolves the endpoint's network anew on every call; no network is cached. */
    public static Optional<INetwork> resolve(ServerPlayer player, StorageEndpoint endpoint, SourceLocation source) {
        // Rejects a missing player or source, dead players, spectators, fake players and endpoints
        // of any other backend before the world is touched.
        if (player == null || source == null || !player.isAlive()
                || player.isSpectator() || player instanceof FakePlayer
                || !"integrateddynamics".equals(endpoint.backendId())) {
            return Optional.empty();
        }
        ServerLevel level = player.level().getServer().getLevel(endpoint.dimension());
        // The same dimension, load and permission checks as the registry, repeated so they are
        // applied again on every transfer that resolves through here.
        if (level == null || !level.isLoaded(endpoint.pos()) || !level.mayInteract(player, endpoint.pos())) {
            return Optional.empty();
        }
        // Keeps the network only if it is online and one of its part elements sits at exactly the
        // endpoint's dimension and block position and passes eligible; a network whose connector
        // there was removed fails this even if other connectors remain.
        return NetworkHelpers.getNetwork(level, endpoint.pos(), null)
                .filter(IntegratedDynamicsLinkDiscovery::online)
                .filter(network -> network.getElements().stream().anyMatch(element -> {
                    if (!(element instanceof IPartNetworkElement<?, ?> part)) {
                        return false;
                    }
                    return part.getPosition().getLevelKey().equals(endpoint.dimension())
                            && part.getPosition().getBlockPos().equals(endpoint.pos())
                            && IntegratedDynamicsLinkDiscovery.eligible(level, network, part);
                }));
    }
}
