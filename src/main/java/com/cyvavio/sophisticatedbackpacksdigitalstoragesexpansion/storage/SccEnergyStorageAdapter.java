/*
 * Resolves an endpoint to a target only when its position is loaded and holds a network antenna
 * block entity. Every target call asks SccAccessPolicy for a network view under a specific right:
 * TAKE for reachability, reading and extracting, and PUT for inserting. isReachable checks the
 * caller's origin, while the other calls use the source captured at resolve time. Transfer results
 * are clamped to between zero and the requested amount.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import de.scc.calculator.api.SccNetwork;
import de.scc.calculator.network.NetworkAntennaBlockEntity;
import de.scc.calculator.network.NetworkView;
import de.scc.calculator.network.SccSecurity;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class SccEnergyStorageAdapter implements EnergyStorageAdapter {
    @Override
    public String backendId() {
        return "scc";
    }

    @Override
    public Optional<EnergyStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation source) {
        // Short-circuiting means the block entity is only read once the position is known to be
        // loaded.
        if (!level.isLoaded(endpoint.pos()) || !(level.getBlockEntity(endpoint.pos()) instanceof NetworkAntennaBlockEntity)) {
            return Optional.empty();
        }
        return Optional.of(new Target(endpoint, source));
    }

    private record Target(StorageEndpoint endpoint, SourceLocation source) implements EnergyStorageTarget {
        private Optional<NetworkView> view(ServerPlayer player, SccSecurity.Right right) {
            return SccAccessPolicy.resolve(player, endpoint, source, right);
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation origin) {
            return SccAccessPolicy.resolve(player, endpoint, origin, SccSecurity.Right.TAKE).isPresent();
        }

        @Override
        public long stored(ServerPlayer player) {
            return view(player, SccSecurity.Right.TAKE)
                .map(NetworkView::powerStored)
                .orElse(0L);
        }

        @Override
        public long capacity(ServerPlayer player) {
            return view(player, SccSecurity.Right.TAKE)
                .map(NetworkView::powerCapacity)
                .orElse(0L);
        }

        @Override
        public long extract(long amountFe, boolean simulate, ServerPlayer player) {
            if (amountFe <= 0L) {
                return 0L;
            }
            // Drawing 100 when the network reports 130 returns 100, and a negative report returns
            // 0; with no permitted view, nothing is drawn.
            return view(player, SccSecurity.Right.TAKE)
                .map(network -> Math.max(0L, Math.min(amountFe, SccNetwork.drawPower(network, amountFe, simulate))))
                .orElse(0L);
        }

        @Override
        public long insert(long amountFe, boolean simulate, ServerPlayer player) {
            if (amountFe <= 0L) {
                return 0L;
            }
            // Inserting needs the PUT right, so a player who may take but not put gets 0 here.
            return view(player, SccSecurity.Right.PUT)
                .map(network -> Math.max(0L, Math.min(amountFe, network.giveEnergy(amountFe, simulate))))
                .orElse(0L);
        }
    }
}
