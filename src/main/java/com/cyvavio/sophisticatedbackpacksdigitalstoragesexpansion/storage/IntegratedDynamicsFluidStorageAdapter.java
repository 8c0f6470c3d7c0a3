/*
 * Fluid storage backend for Integrated Dynamics networks. resolve only checks the backend id, the
 * dimension and chunk loading, then returns a Target holding the endpoint and the source. The
 * Target resolves the network again through IntegratedDynamicsAccessPolicy on every call, so a
 * connection works only while those checks keep passing. Each operation holds an
 * IntegratedPositionScope open for its duration and runs its transfer in a root transaction,
 * committing only for real operations.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.cyclopscore.ingredient.collection.IngredientCollectionPrototypeMap;
import org.cyclops.integrateddynamics.api.network.INetworkIngredientsChannel;
import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;

public final class IntegratedDynamicsFluidStorageAdapter implements FluidStorageAdapter {
    @Override
    public String backendId() {
        return "integrateddynamics";
    }

    @Override
    public Optional<FluidStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint) {
        // Targets from this form carry a null source, and IntegratedDynamicsAccessPolicy.resolve
        // returns empty for a null source, so their operations find no network.
        return resolve(level, endpoint, null);
    }

    @Override
    public Optional<FluidStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation source) {
        // The level passed in must be the endpoint's own dimension; whether a network exists there
        // is not checked until an operation runs.
        if (!backendId().equals(endpoint.backendId()) || !level.dimension().equals(endpoint.dimension())
                || !level.isLoaded(endpoint.pos())) {
            return Optional.empty();
        }
        return Optional.of(new Target(endpoint, source));
    }

    /**
     * The source stored at resolve time is used by every transfer and listing, while isReachable
     * uses the source it is given.
     */
    private record Target(StorageEndpoint endpoint, SourceLocation source) implements FluidStorageTarget {
        private Optional<IPositionedAddonsNetworkIngredients<FluidStack, Integer>> network(
                ServerPlayer player, SourceLocation origin) {
            return IntegratedDynamicsAccessPolicy.ingredients(
                    player, this.endpoint, origin, IngredientComponent.FLUIDSTACK);
        }

        private Optional<INetworkIngredientsChannel<FluidStack, Integer>> channel(ServerPlayer player) {
            // Takes the wildcard channel from the network, the same channel that liveChannel wraps.
            return network(player, this.source).map(network -> network.getChannel(IPositionedAddonsNetworkIngredients.WILDCARD_CHANNEL));
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation source,
                FluidStorageAccess access) {
            // Only the player and the given source matter here; access is not consulted.
            return network(player, source).isPresent();
        }

        @Override
        public List<FluidStorageAmount> getAvailableFluids(ServerPlayer player) {
            // try-with-resources closes the scope on every path, including the early empty return
            // and any exception.
            try (IntegratedPositionScope positionScope = IntegratedPositionScope.open()) {
                Optional<IPositionedAddonsNetworkIngredients<FluidStack, Integer>> resolved =
                        network(player, this.source);
                if (resolved.isEmpty()) {
                    return List.of();
                }
                // Sums the channel's fluids per prototype.
                IngredientCollectionPrototypeMap<FluidStack, Integer> amounts =
                        new IngredientCollectionPrototypeMap<>(IngredientComponent.FLUIDSTACK);
                IntegratedDynamicsAccessPolicy.liveChannel(resolved.get()).iterator().forEachRemaining(amounts::add);
                ArrayList<FluidStorageAmount> result = new ArrayList<>();
                // Each prototype entry carries the summed amount, so 500 mB of one water in two
                // places appears once as 1000 mB.
                Iterator<Map.Entry<FluidStack, Long>> prototypes = amounts.prototypeIterator();
                while (prototypes.hasNext()) {
                    Map.Entry<FluidStack, Long> entry = prototypes.next();
                    FluidStack identity = entry.getKey();
                    long amount = entry.getValue();
                    // Empty identities are skipped because FluidStorageKey.of throws on them, and
                    // non-positive totals are not reported.
                    if (!identity.isEmpty() && amount > 0L) {
                        result.add(new FluidStorageAmount(FluidStorageKey.of(identity), amount));
                    }
                }
                // Callers get an unmodifiable list.
                return List.copyOf(result);
            }
        }

        private FluidStack insert(FluidStack stack, ServerPlayer player, boolean simulate) {
            try (IntegratedPositionScope positionScope = IntegratedPositionScope.open()) {
                // An empty stack has nothing left over.
                if (stack.isEmpty()) {
                    return FluidStack.EMPTY;
                }
                Optional<INetworkIngredientsChannel<FluidStack, Integer>> resolved = channel(player);
                if (resolved.isEmpty()) {
                    // With no reachable network the whole stack is returned as remainder, as a
                    // copy so the caller's stack is not shared.
                    return stack.copy();
                }
                try (Transaction tx = Transaction.openRoot()) {
                    // The channel gets a copy, so the caller's stack is not changed, and it
                    // returns what did not fit.
                    FluidStack remainder = resolved.get().insert(stack.copy(), tx);
                    // When simulating, the transaction closes without a commit, which rolls back
                    // the insert.
                    if (!simulate) {
                        tx.commit();
                    }
                    return remainder;
                }
            }
        }

        @Override
        public long simulateInsert(FluidStack stack, ServerPlayer player) {
            // Accepted amount is the offered amount minus the remainder: 1000 mB offered with 250
            // left over reports 750.
            return (long) stack.getAmount() - insert(stack, player, true).getAmount();
        }

        @Override
        public FluidStack insert(FluidStack stack, ServerPlayer player) {
            return insert(stack, player, false);
        }

        private FluidStack extract(FluidStorageKey key, long amountMb, ServerPlayer player, boolean simulate) {
            try (IntegratedPositionScope positionScope = IntegratedPositionScope.open()) {
                // Non-positive requests return at once, without resolving the network.
                if (amountMb <= 0L) {
                    return FluidStack.EMPTY;
                }
                // FluidStack amounts are ints, so the request is capped at Integer.MAX_VALUE.
                FluidStack request = key.toStack((int) Math.min(Integer.MAX_VALUE, amountMb));
                // Example of the cap above: a request of 5,000,000,000 mB becomes a stack of
                // 2,147,483,647 mB.
                Optional<IPositionedAddonsNetworkIngredients<FluidStack, Integer>> resolved =
                        network(player, this.source);
                if (resolved.isEmpty()) {
                    return FluidStack.EMPTY;
                }
                try (Transaction tx = Transaction.openRoot()) {
                    // The exact-match-without-quantity condition requires the same fluid and
                    // components and treats the request amount as an upper bound; extract returns
                    // what was actually taken.
                    FluidStack extracted = IntegratedDynamicsAccessPolicy.liveChannel(resolved.get()).extract(request,
                            IngredientComponent.FLUIDSTACK.getMatcher().getExactMatchNoQuantityCondition(), tx);
                    if (!simulate) {
                        tx.commit();
                    }
                    return extracted;
                }
            }
        }

        @Override
        public long simulateExtract(FluidStorageKey key, long amountMb, ServerPlayer player) {
            // Reports the amount a real extract would return, without keeping the change.
            return extract(key, amountMb, player, true).getAmount();
        }

        @Override
        public FluidStack extract(FluidStorageKey key, long amountMb, ServerPlayer player) {
            return extract(key, amountMb, player, false);
        }
    }
}
