/*
 * Reports whether any active node of a running Refined Storage network holds a dimension card; a
 * network that cannot run never counts.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkNodeGraphEntry;

import uk.co.hexeption.rsinfinitybooster.init.ICardHolder;

final class RsInfinityBoosterAccess {
    private RsInfinityBoosterAccess() {
    }

    static boolean hasActiveDimensionCard(INetwork network) {
        if (!network.canRun()) {
            return false;
        }
        // Catching LinkageError treats booster builds whose card holder lacks this method as
        // having no card, instead of crashing.
        try {
            for (INetworkNodeGraphEntry entry : network.getNodeGraph().all()) {
                if (entry.getNode().isActive() && entry.getNode() instanceof ICardHolder holder
                        && holder.rsib$hasDimensionCard()) {
                    return true;
                }
            }
            return false;
        } catch (LinkageError incompatibleBooster) {
            // Installed booster version does not provide the expected API
            return false;
        }
    }
}
