/*
 * Connects the storage layer to networks reached through a network antenna block entity. identify
 * accepts a loaded antenna position as an endpoint, and resolve wraps it in a Target record that
 * also keeps the source location. Each Target call first asks SccAccessPolicy for a NetworkView
 * with the right it needs: PUT for insertion, TAKE for extraction and amount queries, and none for
 * plain reachability. Listing, simulation and extraction then run against that view. Without a
 * view, lookups find nothing, nothing is extracted, simulated insertion reports 0 and insert
 * returns the whole stack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import de.scc.calculator.api.SccNetwork;
import de.scc.calculator.calc.StackKey;
import de.scc.calculator.network.AutoCompress;
import de.scc.calculator.network.NetworkAntennaBlockEntity;
import de.scc.calculator.network.NetworkView;
import de.scc.calculator.network.SccSecurity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

public final class SccStorageAdapter implements StorageAdapter {
    @Override
    public String backendId() {
        return "scc";
    }

    @Override
    public Optional<StorageEndpoint> identify(Level level, BlockPos pos) {
        // The loaded check runs first, so an unloaded position is rejected before its block entity
        // is looked up. Any block entity other than an antenna also yields empty.
        if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof NetworkAntennaBlockEntity)) return Optional.empty();
        return Optional.of(new StorageEndpoint(backendId(), level.dimension(), pos.immutable()));
    }

    @Override
    public Optional<StorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint) {
        // Without a source location, null is stored in the Target and passed to SccAccessPolicy as
        // its location.
        return resolve(level, endpoint, null);
    }

    @Override
    public Optional<StorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation sourceLocation) {
        // The endpoint is identified again at its stored position, so a target is only produced
        // while an antenna still stands there. No block entity is kept, and every later call looks
        // the network up again through the access policy.
        return identify(level, endpoint.pos()).map(unused -> new Target(endpoint, sourceLocation));
    }

    /**
     * view uses the source location captured at resolve time. isReachable and canAccess use the
     * location passed by their caller instead.
     */
    private record Target(StorageEndpoint endpoint, SourceLocation sourceLocation) implements StorageTarget {
        private Optional<NetworkView> view(ServerPlayer player, SccSecurity.Right requiredRight) {
            return SccAccessPolicy.resolve(player, endpoint, sourceLocation, requiredRight);
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation sourceLocation) {
            // A null right only asks whether the network can be reached from the given location,
            // with no put or take permission.
            return SccAccessPolicy.resolve(player, endpoint, sourceLocation, null).isPresent();
        }

        @Override
        public boolean canBind(ServerPlayer player, SourceLocation sourceLocation) {
            // Binding only needs reachability, which replaces the interface default that checks
            // insert access.
            return isReachable(player, sourceLocation);
        }

        @Override
        public boolean canAccess(ServerPlayer player, SourceLocation sourceLocation, StorageOperation operation) {
            // Every operation other than INSERT is checked against the TAKE right.
            return SccAccessPolicy.resolve(player, endpoint, sourceLocation,
                    operation == StorageOperation.INSERT ? SccSecurity.Right.PUT : SccSecurity.Right.TAKE).isPresent();
        }

        @Override
        public boolean hasStoredMatching(ServerPlayer player, Predicate<ItemStack> filter, Optional<Item> item) {
            // Lists with limit 1 and no required right, so the scan stops at the first matching
            // type and only reachability is needed. The exact item is folded into the filter
            // instead of being passed as item, so all network contents are scanned.
            return !list(player, stack -> item.map(stack::is).orElse(true) && filter.test(stack),
                    Optional.empty(), 1, null).isEmpty();
        }

        @Override
        public IItemHandler getAvailableItems(ServerPlayer player) {
            // The right-less listing gives each type amount 1, so each type becomes one exemplar
            // of count 1 here. Real amounts come from getAvailableItemAmounts.
            return new SnapshotItemHandler(list(player, filter -> true, Optional.empty(), Integer.MAX_VALUE, null).stream()
                    .map(StoredItemAmount::exemplar).toList());
        }

        @Override
        public List<StoredItemAmount> getAvailableItemAmounts(ServerPlayer player) {
            // Lists with the TAKE right, so each amount is what could be extracted, capped at
            // Integer.MAX_VALUE.
            return queryItems(player, filter -> true, Optional.empty(), Integer.MAX_VALUE);
        }

        @Override
        public List<StoredItemAmount> queryItems(ServerPlayer player, Predicate<ItemStack> filter, Optional<Item> item,
                                                 int matchLimit) {
            return list(player, filter, item, matchLimit, SccSecurity.Right.TAKE);
        }

        /// Without a required right, every matching type is listed once with amount 1; with a right,
        /// amounts are what could actually be extracted, capped at matchLimit.
        private List<StoredItemAmount> list(ServerPlayer player, Predicate<ItemStack> filter, Optional<Item> item,
                                            int matchLimit, SccSecurity.Right requiredRight) {
            // A non-positive limit returns before the network is resolved or checked.
            if (matchLimit <= 0) return List.of();
            Optional<NetworkView> resolved = view(player, requiredRight);
            if (resolved.isEmpty()) return List.of();

            NetworkView network = resolved.get();
            // With an exact item, contents stays empty and only that item is scanned. Without one,
            // the network contents are copied and passed to AutoCompress.expand with entries
            // parsed from the network's sync text, before the keys are collected.
            Map<StackKey, Long> contents = item.isPresent() ? new LinkedHashMap<>() : new LinkedHashMap<>(network.contents());
            if (item.isEmpty()) AutoCompress.expand(contents, AutoCompress.parse(AutoCompress.syncText(network)));

            // A linked set keeps first-seen order and scans each item type once, even when several
            // keys share it.
            Set<Item> scanItems = new LinkedHashSet<>();
            if (item.isPresent()) scanItems.add(item.get());
            else contents.keySet().forEach(key -> scanItems.add(key.item()));

            ArrayList<StoredItemAmount> matches = new ArrayList<>();
            for (Item currentItem : scanItems) {
                // typeStart marks where this type's matches begin, so the duplicate check below
                // only compares against matches of the same item.
                int typeStart = matches.size();
                // find results are copied into a mutable list so that the plain stack can be
                // appended.
                List<ItemStack> found = new ArrayList<>(network.find(currentItem, filter, Integer.MAX_VALUE));
                ItemStack raw = new ItemStack(currentItem);
                // The componentless stack of the item becomes an extra candidate when it passes
                // the filter and is present. Without a right, presence is a positive count in the
                // copied contents; with one, it is a positive network.free. With an exact item and
                // no right the contents map is empty, so the plain stack counts only if find
                // returns it.
                if (filter.test(raw)) {
                    boolean rawAvailable = requiredRight == null
                            ? contents.getOrDefault(StackKey.of(raw), 0L) > 0
                            : network.free(StackKey.of(raw)) > 0;
                    if (rawAvailable) found.add(raw);
                }
                for (ItemStack candidate : found) {
                    // Empty stacks, filter failures and repeats are skipped. For example, if find
                    // already returned the plain stack, the appended raw copy is dropped because
                    // item and components match.
                    if (candidate.isEmpty() || !filter.test(candidate) || matches.subList(typeStart, matches.size()).stream()
                            .anyMatch(match -> ItemStack.isSameItemSameComponents(match.exemplar(), candidate))) {
                        continue;
                    }
                    if (requiredRight == null) {
                        // A right-less listing records amount 1 per type, and with a limit of 1 it
                        // returns at the first match.
                        matches.add(new StoredItemAmount(candidate.copyWithCount(1), 1));
                        if (matchLimit == 1) return List.copyOf(matches);
                        continue;
                    }

                    // With a right, the amount is what a simulated extraction of min(free,
                    // matchLimit) yields. For example, free 500 and limit 64 simulate 64, and a
                    // type whose simulation yields 0 is left out.
                    long free = network.free(StackKey.of(candidate));
                    if (free <= 0) continue;
                    int extractable = simulate(candidate, (int) Math.min(free, matchLimit), network).getCount();
                    if (extractable > 0) matches.add(new StoredItemAmount(candidate.copyWithCount(1), extractable));
                }
            }
            return List.copyOf(matches);
        }

        @Override
        public int simulateInsert(ItemStack stack, ServerPlayer player) {
            // A copy is offered, so the caller's stack keeps its count. For example, offering 64
            // with a remainder of 10 reports 54. Without the PUT right the remainder is the whole
            // stack, and 0 is reported.
            ItemStack remainder = view(player, SccSecurity.Right.PUT)
                    .map(network -> SccNetwork.insert(network, stack.copy(), true))
                    .orElse(stack);
            return stack.getCount() - remainder.getCount();
        }

        @Override
        public ItemStack insert(ItemStack stack, ServerPlayer player) {
            // Without the PUT right, the caller gets a copy of the whole stack back as the
            // remainder.
            return view(player, SccSecurity.Right.PUT)
                    .map(network -> SccNetwork.insert(network, stack.copy(), false))
                    .orElseGet(stack::copy);
        }

        /**
         * The amount is clamped to at least 0, at most the fixed constant, and at most the
         * network's free count for the stack. Componentless stacks first try SccNetwork.extract.
         * That result is accepted only when it has the same item and components; otherwise, and
         * for stacks with components, extractExact is simulated.
         */
        private static ItemStack simulate(ItemStack stack, int requestedAmount, NetworkView network) {
            int amount = (int) Math.min(Math.min(2147483638, Math.max(0, requestedAmount)),
                    network.free(StackKey.of(stack)));
            if (amount <= 0) return ItemStack.EMPTY;
            if (stack.getComponentsPatch().isEmpty()) {
                ItemStack attempted = SccNetwork.extract(network, stack.copy(), amount, true);
                if (ItemStack.isSameItemSameComponents(stack, attempted)) return attempted;
            }
            return network.extractExact(stack.copy(), amount, true);
        }

        @Override
        public int simulateExtract(ItemStack stack, int amount, ServerPlayer player) {
            // Without the TAKE right, 0 is reported.
            return view(player, SccSecurity.Right.TAKE).map(network -> simulate(stack, amount, network).getCount()).orElse(0);
        }

        @Override
        public ItemStack extract(ItemStack stack, int amount, ServerPlayer player) {
            Optional<NetworkView> resolved = view(player, SccSecurity.Right.TAKE);
            // The view is resolved before the stack and amount are checked, so a denied player and
            // an empty request both get EMPTY.
            if (resolved.isEmpty() || stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
            NetworkView network = resolved.get();
            // Same clamping as in simulate: at most the constant and at most the free count for
            // this stack.
            int requestedAmount = (int) Math.min(Math.min(amount, 2147483638), network.free(StackKey.of(stack)));
            if (requestedAmount <= 0) return ItemStack.EMPTY;
            if (stack.getComponentsPatch().isEmpty()) {
                ItemStack attempted = SccNetwork.extract(network, stack.copy(), requestedAmount, true);
                if (ItemStack.isSameItemSameComponents(stack, attempted)) {
                    // When the simulated general extraction returns the same item, the real
                    // extraction asks for no more than the simulation delivered. For example, 64
                    // requested and 40 simulated extracts 40.
                    return SccNetwork.extract(network, stack.copy(), Math.min(requestedAmount, attempted.getCount()), false);
                }
            }
            // Stacks with components, and componentless stacks whose simulation returned something
            // else, use exact extraction for the full requested amount.
            return network.extractExact(stack.copy(), requestedAmount, false);
        }
    }
}
