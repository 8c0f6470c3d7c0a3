/*
 * Turns an endpoint into an energy target only when its backend id is "integrateddynamics", its
 * dimension is this level's and its position is loaded. Each target call looks up the network's
 * energy ingredients again through IntegratedDynamicsAccessPolicy. Reachability checks the origin
 * the caller passes in, while transfers use the source captured at resolve time. Transfers find
 * the live channel inside an IntegratedPositionScope and move energy in a root transaction that is
 * committed only for real runs. Their results are clamped to between zero and the requested
 * amount.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.integrateddynamics.api.network.INetworkIngredientsChannel;
import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;

public final class IntegratedDynamicsEnergyStorageAdapter implements EnergyStorageAdapter {
    @Override
    public String backendId() {
        return "integrateddynamics";
    }

    @Override
    public Optional<EnergyStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation source) {
        // All three checks must pass, so an endpoint recorded in another dimension is never read
        // as coordinates in this level.
        if (!backendId().equals(endpoint.backendId()) || !level.dimension().equals(endpoint.dimension()) || !level.isLoaded(endpoint.pos())) {
            return Optional.empty();
        }
        return Optional.of(new Target(endpoint, source));
    }

    private record Target(StorageEndpoint endpoint, SourceLocation source) implements EnergyStorageTarget {
        /**
         * Takes the origin as a parameter so isReachable can test any location, whereas channel
         * always passes the stored source.
         */
        private Optional<IPositionedAddonsNetworkIngredients<Long, Boolean>> network(ServerPlayer player, SourceLocation origin) {
            return IntegratedDynamicsAccessPolicy.ingredients(player, endpoint, origin, IngredientComponent.ENERGY);
        }

        private Optional<INetworkIngredientsChannel<Long, Boolean>> channel(ServerPlayer player) {
            return network(player, source).map(IntegratedDynamicsAccessPolicy::liveChannel);
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation origin) {
            return network(player, origin).isPresent();
        }

        @Override
        public long stored(ServerPlayer player) {
            return 0L;
        }

        @Override
        public long capacity(ServerPlayer player) {
            return 0L;
        }

        @Override
        public long extract(long amountFe, boolean simulate, ServerPlayer player) {
            return 0L;
        }

        @Override
        public long extractStored(long amountFe, boolean simulate, ServerPlayer player) {
            // Zero or negative requests return before any scope, lookup or transaction is opened.
            if (amountFe <= 0L) {
                return 0L;
            }
            // The scope stays open across both the channel lookup and the transaction, and it is
            // closed on every return path, including the early return for an empty channel.
            try (IntegratedPositionScope positionScope = IntegratedPositionScope.open()) {
                Optional<INetworkIngredientsChannel<Long, Boolean>> resolved = channel(player);
                if (resolved.isEmpty()) {
                    return 0L;
                }
                // A simulated transfer is rolled back by leaving the transaction uncommitted
                try (Transaction tx = Transaction.openRoot()) {
                    Long extracted = resolved.get().extract(amountFe,
                        IngredientComponent.ENERGY.getMatcher().getExactMatchNoQuantityCondition(),
                        tx
                    );
                    if (!simulate) {
                        tx.commit();
                    }
                    // A null result counts as nothing moved; otherwise it is clamped, so a request
                    // of 100 reported as 150 returns 100 and a negative report returns 0.
                    return extracted == null ? 0L : Math.max(0L, Math.min(amountFe, extracted));
                }
            }
        }

        @Override
        public long insertStored(long amountFe, boolean simulate, ServerPlayer player) {
            if (amountFe <= 0L) {
                return 0L;
            }
            try (IntegratedPositionScope positionScope = IntegratedPositionScope.open()) {
                Optional<INetworkIngredientsChannel<Long, Boolean>> resolved = channel(player);
                if (resolved.isEmpty()) {
                    return 0L;
                }
                try (Transaction tx = Transaction.openRoot()) {
                    // The channel returns what it could not take, and under simulate the
                    // uncommitted transaction is aborted when it closes.
                    Long remainder = resolved.get().insert(amountFe, tx);
                    if (!simulate) {
                        tx.commit();
                    }
                    // Offering 100 with a remainder of 30 gives 70 accepted; a null or negative
                    // remainder counts as 0, so all 100 are reported as accepted.
                    long accepted = amountFe - Math.max(0L, remainder == null ? 0L : remainder);
                    return Math.max(0L, Math.min(amountFe, accepted));
                }
            }
        }
    }
}
