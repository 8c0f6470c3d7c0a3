/*
 * Turns a clicked block into a storable Integrated Dynamics endpoint and supplies the checks that
 * IntegratedDynamicsAccessPolicy reuses at transfer time. identify needs a loaded server-side part
 * host on an online network. It collects the connectors on that network that eligible accepts,
 * sorts them, and picks either the clicked connector or the first one. eligible decides whether
 * one part element is a working omnidirectional connector: loaded, still installed, on the same
 * network, enabled with an id, registered in its group, and accepted by each of the network's full
 * listeners.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.cyclops.cyclopscore.datastructure.DimPos;
import org.cyclops.integrateddynamics.GeneralConfig;
import org.cyclops.integrateddynamics.api.PartStateException;
import org.cyclops.integrateddynamics.api.network.IEnergyConsumingNetworkElement;
import org.cyclops.integrateddynamics.api.network.IFullNetworkListener;
import org.cyclops.integrateddynamics.api.network.INetwork;
import org.cyclops.integrateddynamics.api.network.IPartNetworkElement;
import org.cyclops.integrateddynamics.api.part.IPartContainer;
import org.cyclops.integrateddynamics.api.part.PartPos;
import org.cyclops.integrateddynamics.core.helper.NetworkHelpers;
import org.cyclops.integrateddynamics.core.helper.PartHelpers;
import org.cyclops.integrateddynamics.core.network.EnergyNetwork;
import org.cyclops.integrateddynamics.part.PartTypeConnectorOmniDirectional;

/**
 * Finds the omnidirectional connector endpoint of an Integrated Dynamics network.
 */
public final class IntegratedDynamicsLinkDiscovery {
    private IntegratedDynamicsLinkDiscovery() {
    }

    public static Optional<StorageEndpoint> identify(Level level, BlockPos pos) {
        // Client levels and unloaded positions never give an endpoint.
        if (!(level instanceof ServerLevel server) || !server.isLoaded(pos)) {
            return Optional.empty();
        }
        Optional<IPartContainer> host = PartHelpers.getPartContainer(level, pos, null);
        // A block with no parts cannot be linked.
        if (host.isEmpty() || !host.get().hasParts()) {
            return Optional.empty();
        }
        Optional<INetwork> network = NetworkHelpers.getNetwork(level, pos, null);
        // The network must exist and be online before any connector is examined.
        if (network.isEmpty() || !online(network.get())) {
            return Optional.empty();
        }
        // Eligible connectors in a stable order. A host with an omnidirectional
        // connector links to the clicked position; any other host links to the
        // first candidate.
        List<IPartNetworkElement<?, ?>> candidates = network.get().getElements().stream()
                .filter(element -> element instanceof IPartNetworkElement<?, ?>)
                .<IPartNetworkElement<?, ?>>map(element -> (IPartNetworkElement<?, ?>) element)
                .filter(element -> eligible(server, network.get(), element))
                .sorted(Comparator
                        .comparing((IPartNetworkElement<?, ?> e) -> e.getPosition().getLevelKey().identifier().toString())
                        .thenComparingInt(e -> e.getPosition().getBlockPos().getX())
                        .thenComparingInt(e -> e.getPosition().getBlockPos().getY())
                        .thenComparingInt(e -> e.getPosition().getBlockPos().getZ())
                        .thenComparingInt(e -> e.getSide().ordinal()))
                .toList();
        // Because the list is sorted, when several sides at the clicked position are eligible the
        // one with the lowest side ordinal is chosen.
        Optional<IPartNetworkElement<?, ?>> clicked = candidates.stream()
                .filter(e -> e.getPosition().getLevelKey().equals(level.dimension())
                        && e.getPosition().getBlockPos().equals(pos))
                .findFirst();
        // On a host with an omnidirectional connector, only the clicked position counts, and an
        // ineligible clicked connector yields empty instead of falling back. Otherwise connectors
        // at (10,64,3) and (2,70,8) in one dimension give (2,70,8), which has the lower x.
        boolean omniHost = host.get().getParts().values().stream().anyMatch(PartTypeConnectorOmniDirectional.class::isInstance);
        // The endpoint keeps only the dimension and block position, not the side, so resolve later
        // accepts any eligible part at that position.
        return (omniHost ? clicked : candidates.stream().findFirst())
                .map(e -> new StorageEndpoint("integrateddynamics", e.getPosition().getLevelKey(),
                        e.getPosition().getBlockPos()));
    }

    static boolean online(INetwork network) {
        // A network counts as online only once it is initialized and while it is neither killed
        // nor crashed.
        return network.isInitialized() && !network.isKilled() && !network.isCrashed();
    }

    static boolean eligible(ServerLevel context, INetwork network, IPartNetworkElement<?, ?> element) {
        DimPos position = element.getPosition();
        // The element may be in a different dimension from context, which is used only to reach
        // the server.
        ServerLevel world = context.getServer().getLevel(position.getLevelKey());
        if (world == null || !world.isLoaded(position.getBlockPos())
                || !(element.getPart() instanceof PartTypeConnectorOmniDirectional) || !element.isLoaded()) {
            return false;
        }
        Optional<IPartContainer> host = PartHelpers.getPartContainer(world, position.getBlockPos(), null);
        // The part on that side must be the very same instance, and the network at the position
        // must be the same object, so a replaced part or a split network fails.
        if (host.isEmpty() || host.get().getPart(element.getSide()) != element.getPart()
                || NetworkHelpers.getNetwork(world, position.getBlockPos(), null).orElse(null) != network) {
            return false;
        }
        try {
            // getPartState can throw PartStateException, which the catch below treats as
            // ineligible.
            if (!(host.get().getPartState(element.getSide()) instanceof PartTypeConnectorOmniDirectional.State state)
                    || !state.isEnabled() || !state.hasConnectorId()) {
                return false;
            }
            // The connector must be registered in its loaded group.
            if (!PartTypeConnectorOmniDirectional.LOADED_GROUPS.getPositions(state.getGroupId())
                    .contains(PartPos.of(world, position.getBlockPos(), element.getSide()))) {
                return false;
            }
            // Every full-network listener must agree; energy networks are tested by a trial
            // extraction, the others by canUpdate.
            for (IFullNetworkListener listener : network.getFullNetworkListeners()) {
                TransactionContext current = Transaction.getCurrentOpenedTransaction();
                // With no open transaction, an energy network listener falls through to canUpdate
                // instead.
                if (current != null && listener instanceof EnergyNetwork energy
                        && element instanceof IEnergyConsumingNetworkElement consuming) {
                    // Energy is checked in a nested transaction that is never committed.
                    int rate = consuming.getConsumptionRate() * GeneralConfig.energyConsumptionMultiplier;
                    // A connector that needs no energy skips this listener without calling
                    // canUpdate.
                    if (rate == 0) {
                        continue;
                    }
                    try (Transaction tx = Transaction.open(current)) {
                        // Anything short of the full rate, such as 5 of 8, makes the connector
                        // ineligible.
                        if (energy.getChannel(element.getChannel()).extract(rate, tx) != rate) {
                            return false;
                        }
                    }
                } else if (!listener.canUpdate(element)) {
                    return false;
                }
            }
            // After all the above checks, the network's own isValid makes the final decision.
            return network.isValid(element);
        } catch (PartStateException unavailable) {
            // A part whose state cannot be read is treated as not eligible.
            return false;
        }
    }
}
