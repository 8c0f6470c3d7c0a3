/*
 * Decides whether a Refined Storage network can be reached from a source location, first through
 * the optional booster check and then by scanning the node graph for an active wireless
 * transmitter in the same dimension whose range covers the source.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry;
import com.refinedmods.refinedstorage.api.network.IWirelessTransmitter;
import com.refinedmods.refinedstorage.api.network.node.INetworkNode;

import net.minecraftforge.fml.ModList;

final class RefinedStorageWirelessReach {
    /**
     * Evaluated once at class load, so when the booster mod is absent its access class is skipped.
     */
    private static final boolean BOOSTER = ModList.get() != null && ModList.get().isLoaded("rsinfinitybooster");

    private RefinedStorageWirelessReach() {
    }

    static boolean reachable(INetwork network, SourceLocation source) {
        // An active dimension card makes the network reachable from anywhere
        if (BOOSTER && RsInfinityBoosterAccess.hasActiveDimensionCard(network)) {
            return true;
        }
        for (INetworkNodeGraphEntry entry : network.getNodeGraph().all()) {
            INetworkNode node = entry.getNode();
            if (!(node instanceof IWirelessTransmitter transmitter) || !node.isActive()
                    || !transmitter.getDimension().equals(source.dimension())) {
                continue;
            }
            // Held as a long so squaring cannot overflow, e.g. a range of 64 becomes 4096, and a
            // source exactly at the edge fails the strict comparison.
            long range = transmitter.getRange();
            if (transmitter.getOrigin().m_203198_(source.position().m_7096_(), source.position().m_7098_(),
                    source.position().m_7094_()) < range * range) {
                return true;
            }
        }
        return false;
    }
}
