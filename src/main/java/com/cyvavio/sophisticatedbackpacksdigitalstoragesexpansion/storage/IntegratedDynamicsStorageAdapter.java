/*
 * Connects the storage abstraction to an item network reached through a linked block. identify
 * hands endpoint discovery to the link discovery code. resolve checks that the endpoint belongs to
 * this backend, is in the given level's dimension and is at a loaded position, and only then wraps
 * it in a Target. Each Target call looks the item network up again through the access policy, then
 * reads, queries, inserts or extracts through a live channel. Each query, insert and extract runs
 * inside an IntegratedPositionScope, and inserts and extracts run in a root transaction that is
 * committed only when not simulating.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.cyclopscore.ingredient.collection.IngredientCollectionPrototypeMap;
import org.cyclops.integrateddynamics.api.network.INetworkIngredientsChannel;
import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;

/**
 * Service boundary for Integrated Dynamics networks.
 */
public final class IntegratedDynamicsStorageAdapter implements StorageAdapter {
    @Override
    public String backendId() {
        // resolve compares this id with endpoint.backendId(), so endpoints that came from another
        // backend never become targets here.
        return "integrateddynamics";
    }

    @Override
    public Optional<StorageEndpoint> identify(Level level, BlockPos pos) {
        return IntegratedDynamicsLinkDiscovery.identify(level, pos);
    }

    @Override
    public Optional<StorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint) {
        // With no source location, the Target passes a null origin to the access policy for every
        // query, insert and extract it makes.
        return resolve(level, endpoint, null);
    }

    @Override
    public Optional<StorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation source) {
        // All three checks must pass. An endpoint from another backend, from another dimension or
        // at an unloaded position gives empty, and no network lookup happens at this stage.
        if (!backendId().equals(endpoint.backendId())
                || !level.dimension().equals(endpoint.dimension())
                || !level.isLoaded(endpoint.pos())) {
            return Optional.empty();
        }
        // The target keeps only the endpoint and the source; the network is looked up again on
        // each call rather than cached.
        return Optional.of(new Target(endpoint, source));
    }

    /**
     * source is the location given to resolve and is used for queries, inserts and extracts.
     * canBind, isReachable and canAccess use the origin the caller passes instead.
     */
    private record Target(StorageEndpoint endpoint, SourceLocation source) implements StorageTarget {
        private Optional<IPositionedAddonsNetworkIngredients<ItemStack, Integer>> network(
                ServerPlayer player, SourceLocation origin) {
            // Asks the access policy for the item-typed ingredient network, using the player, the
            // endpoint and the given origin; empty means the player cannot reach it from there.
            return IntegratedDynamicsAccessPolicy.ingredients(player, endpoint, origin, IngredientComponent.ITEMSTACK);
        }

        private Optional<INetworkIngredientsChannel<ItemStack, Integer>> channel(
                ServerPlayer player) {
            // Uses the stored source and the wildcard channel; only insert goes through this
            // helper.
            return network(player, source).map(network -> network.getChannel(IPositionedAddonsNetworkIngredients.WILDCARD_CHANNEL));
        }

        @Override
        public boolean canBind(ServerPlayer player, SourceLocation origin) {
            // Binding only needs the access policy to resolve this endpoint for the player and
            // origin.
            return IntegratedDynamicsAccessPolicy.resolve(player, endpoint, origin).isPresent();
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation origin) {
            return canBind(player, origin);
        }

        @Override
        public boolean canAccess(ServerPlayer player, SourceLocation origin,
                StorageOperation operation) {
            // The result depends only on whether the item network resolves for this player and
            // origin; the operation argument is not consulted.
            return network(player, origin).isPresent();
        }

        @Override
        public IItemHandler getAvailableItems(ServerPlayer player) {
            // Queries every stored item once and keeps each entry's exemplar stack, so the handler
            // shows what the network held at call time.
            return new SnapshotItemHandler(getAvailableItemAmounts(player).stream().map(StoredItemAmount::exemplar).toList());
        }

        @Override
        public List<StoredItemAmount> getAvailableItemAmounts(ServerPlayer player) {
            // Accept-all predicate, no item hint and the largest int as demand, so queryItems keeps
            // every entry.
            return queryItems(player, stack -> true, Optional.empty(), Integer.MAX_VALUE);
        }

        @Override
        public List<StoredItemAmount> queryItems(ServerPlayer player,
                Predicate<ItemStack> matches, Optional<Item> item, int needed) {
            // The scope opens before the demand check, so even the early returns close it.
            // Positions reported to the scope during these calls are re-enabled on close if they
            // are still disabled.
            try (var ignored = IntegratedPositionScope.open()) {
                // Zero or negative demand returns an empty list without touching the network.
                if (needed <= 0) {
                    return List.of();
                }
                var resolved = network(player, source);
                if (resolved.isEmpty()) {
                    return List.of();
                }
                var channel = IntegratedDynamicsAccessPolicy.liveChannel(resolved.get());
                // With an item hint, the channel is iterated with a fresh single stack of that
                // item and condition 1. Without one, the whole channel is walked.
                Iterator<ItemStack> identities = item.map(type -> channel.iterator(new ItemStack(type), 1))
                        .orElseGet(channel::iterator);
                // Stacks that share a prototype are summed under one key with a long total, so one
                // item spread over several storages becomes a single entry.
                IngredientCollectionPrototypeMap<ItemStack, Integer> amounts =
                        new IngredientCollectionPrototypeMap<>(IngredientComponent.ITEMSTACK);
                while (identities.hasNext()) {
                    ItemStack identity = identities.next();
                    // The predicate sees a one-count copy, so a filter cannot depend on the stored
                    // quantity or change the network's stack. Empty stacks are skipped.
                    if (!identity.isEmpty() && matches.test(identity.copyWithCount(1))) {
                        amounts.add(identity);
                    }
                }
                var result = new ArrayList<StoredItemAmount>();
                // Each prototype comes out once with its summed amount. For example, stored stacks
                // of 64 and 10 of the same item give one StoredItemAmount of 74, and entries with
                // amount 0 are dropped.
                for (Iterator<Map.Entry<ItemStack, Long>> prototypes = amounts.prototypeIterator();
                        prototypes.hasNext();) {
                    Map.Entry<ItemStack, Long> entry = prototypes.next();
                    ItemStack identity = entry.getKey();
                    long amount = entry.getValue();
                    if (!identity.isEmpty() && amount > 0) {
                        result.add(new StoredItemAmount(identity, amount));
                    }
                }
                // Returns an unmodifiable copy of at most needed entries.
                return List.copyOf(result.subList(0, Math.min(needed, result.size())));
            }
        }

        /**
         * Uses the same iteration and predicate as queryItems but returns at the first match
         * without building totals.
         */
        @Override
        public boolean hasStoredMatching(ServerPlayer player,
                Predicate<ItemStack> matches, Optional<Item> item) {
            try (var ignored = IntegratedPositionScope.open()) {
                var resolved = network(player, source);
                if (resolved.isEmpty()) {
                    return false;
                }
                var channel = IntegratedDynamicsAccessPolicy.liveChannel(resolved.get());
                Iterator<ItemStack> identities = item.map(type -> channel.iterator(new ItemStack(type), 1))
                        .orElseGet(channel::iterator);
                while (identities.hasNext()) {
                    ItemStack identity = identities.next();
                    if (!identity.isEmpty() && matches.test(identity.copyWithCount(1))) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Shared by simulateInsert and insert; the returned stack is what the network did not
         * take. When no channel resolves, the whole stack comes back as a copy, so the caller sees
         * nothing accepted.
         */
        private ItemStack insert(ItemStack stack, ServerPlayer player, boolean simulate) {
            try (var ignored = IntegratedPositionScope.open()) {
                if (stack.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                var resolved = channel(player);
                if (resolved.isEmpty()) {
                    return stack.copy();
                }
                // The transaction is closed by try-with-resources. Without a commit it rolls back
                // on close, which is how a simulated insert leaves the network unchanged.
                try (Transaction transaction = Transaction.openRoot()) {
                    // A copy is offered so the caller's stack keeps its count whatever the channel
                    // does.
                    ItemStack remainder = resolved.get().insert(stack.copy(), transaction);
                    if (!simulate) {
                        transaction.commit();
                    }
                    return remainder;
                }
            }
        }

        @Override
        public int simulateInsert(ItemStack stack, ServerPlayer player) {
            // Accepted is offered minus remainder; offering 64 with a remainder of 14 passes 50 to
            // ItemInsertion.acceptedCount.
            return ItemInsertion.acceptedCount(stack, stack.getCount() - insert(stack, player, true).getCount());
        }

        @Override
        public ItemStack insert(ItemStack stack, ServerPlayer player) {
            return insert(stack, player, false);
        }

        private ItemStack extract(ItemStack identity, int amount, ServerPlayer player,
                boolean simulate) {
            try (var ignored = IntegratedPositionScope.open()) {
                if (identity.isEmpty() || amount <= 0) {
                    return ItemStack.EMPTY;
                }
                // Caps the request at one stack: asking for 200 of an item that stacks to 64
                // requests 64.
                ItemStack request = identity.copyWithCount(Math.min(amount, identity.getMaxStackSize()));
                // Uses the source stored at resolve time, not a caller origin.
                var resolved = network(player, source);
                if (resolved.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                try (Transaction transaction = Transaction.openRoot()) {
                    // The request's count sets how much is taken, and the matcher condition
                    // decides which stored stacks count as the same item.
                    ItemStack extracted = IntegratedDynamicsAccessPolicy.liveChannel(resolved.get())
                            .extract(request, IngredientComponent.ITEMSTACK.getMatcher()
                                    .getExactMatchNoQuantityCondition(), transaction);
                    // Simulation skips the commit, so closing the transaction undoes the
                    // extraction while the returned count is still reported.
                    if (!simulate) {
                        transaction.commit();
                    }
                    return extracted;
                }
            }
        }

        @Override
        public int simulateExtract(ItemStack identity, int amount, ServerPlayer player) {
            // Only the count of the simulated extraction is returned; an empty result gives 0.
            return extract(identity, amount, player, true).getCount();
        }

        @Override
        public ItemStack extract(ItemStack identity, int amount, ServerPlayer player) {
            return extract(identity, amount, player, false);
        }
    }
}
