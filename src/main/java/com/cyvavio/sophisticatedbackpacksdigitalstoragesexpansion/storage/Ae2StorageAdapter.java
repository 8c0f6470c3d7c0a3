/*
 * Links AE2 wireless access points as item storage endpoints and turns them into targets that read
 * and move items in the attached grid's ME inventory. identify and resolve both test only that the
 * block entity at the position is an access point, and resolve wraps it in a Target record. Every
 * Target operation goes through storage(), so activity and power are checked again on each call.
 * An offline grid yields empty lists, false, zero counts or an unchanged remainder. Player actions
 * are attributed to the player, acting through the access point, as the AE2 action source.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import appeng.api.config.Actionable;
import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalSyncTracker;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Storage adapter backed by the grid inventory behind an AE2 wireless access
 * point, available only while the access point is active and the grid powered.
 */
public final class Ae2StorageAdapter implements StorageAdapter {
    /**
     * Key under which endpoints of this backend are stored and matched with their adapter.
     */
    public static final String BACKEND_ID = "ae2";

    @Override
    public String backendId() {
        return BACKEND_ID;
    }

    @Override
    public Optional<StorageEndpoint> identify(Level level, BlockPos position) {
        // position.immutable() keeps the stored endpoint from changing if the caller later reuses
        // a mutable position.
        return level.getBlockEntity(position) instanceof IWirelessAccessPoint
                ? Optional.of(new StorageEndpoint(BACKEND_ID, level.dimension(), position.immutable()))
                : Optional.empty();
    }

    @Override
    public Optional<StorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint) {
        // Resolution does not check power or reach; storage() and isReachable handle those.
        return level.getBlockEntity(endpoint.pos()) instanceof IWirelessAccessPoint accessPoint
                ? Optional.of(new Target(endpoint, accessPoint))
                : Optional.empty();
    }

    private record Target(StorageEndpoint endpoint, IWirelessAccessPoint accessPoint) implements StorageTarget {
        /**
         * Yields the grid inventory only while the access point is active, has a grid and the grid
         * is powered. Otherwise it is empty, and each caller turns that into its neutral result.
         */
        private Optional<MEStorage> storage() {
            IGrid grid = accessPoint.getGrid();
            return accessPoint.isActive() && grid != null && grid.getEnergyService().isNetworkPowered()
                    ? Optional.of(grid.getStorageService().getInventory())
                    : Optional.empty();
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation source) {
            // Reach is delegated to the AE2 range and booster rules and does not depend on the
            // player.
            return Ae2WirelessReach.reachable(accessPoint, source);
        }

        @Override
        public boolean hasStoredMatching(ServerPlayer player, Predicate<ItemStack> matches, Optional<Item> item) {
            return storage().map(inventory -> {
                KeyCounter counter = inventory.getAvailableStacks();
                for (AEKey key : counter.keySet()) {
                    // Skips non-item keys and zero or negative amounts, so only items actually
                    // present can match.
                    if (!(key instanceof AEItemKey itemKey) || counter.get(key) <= 0) {
                        continue;
                    }
                    ItemStack candidate = itemKey.toStack(1);
                    // An empty item Optional lets any item through; a present one requires the
                    // candidate to be that item before the predicate runs. For example, with item
                    // empty and a predicate that accepts any tool, the first stored tool returns
                    // true.
                    if (item.map(candidate::is).orElse(true) && matches.test(candidate)) {
                        return true;
                    }
                }
                return false;
            }).orElse(false);
        }

        @Override
        public IItemHandler getAvailableItems(ServerPlayer player) {
            // Builds one single-count exemplar per item key, without amounts, and wraps the list
            // in a SnapshotItemHandler.
            List<ItemStack> available = new ArrayList<>();
            storage().ifPresent(inventory -> {
                for (AEKey key : inventory.getAvailableStacks().keySet()) {
                    if (key instanceof AEItemKey itemKey) {
                        available.add(itemKey.toStack(1));
                    }
                }
            });
            return new SnapshotItemHandler(available);
        }

        @Override
        public int simulateInsert(ItemStack stack, ServerPlayer player) {
            // Asks AE2 how much it would accept without changing anything, and converts the long
            // result to an int count through ItemInsertion.acceptedCount. An offline grid accepts
            // 0.
            return storage().map(inventory -> ItemInsertion.acceptedCount(stack, inventory.insert(
                    AEItemKey.of(stack), stack.getCount(), Actionable.SIMULATE,
                    IActionSource.ofPlayer(player, accessPoint)))).orElse(0);
        }

        @Override
        public ItemStack insert(ItemStack stack, ServerPlayer player) {
            // Commits the insert; with the grid offline nothing is inserted and
            // ItemInsertion.remainder receives 0.
            long inserted = storage().map(inventory -> inventory.insert(AEItemKey.of(stack), stack.getCount(),
                    Actionable.MODULATE, IActionSource.ofPlayer(player, accessPoint))).orElse(0L);
            return ItemInsertion.remainder(stack, inserted);
        }

        @Override
        public List<StoredItemAmount> getAvailableItemAmounts(ServerPlayer player) {
            List<StoredItemAmount> available = new ArrayList<>();
            storage().ifPresent(inventory -> {
                KeyCounter counter = inventory.getAvailableStacks();
                for (AEKey key : counter.keySet()) {
                    // Only positive amounts are listed, and the amount stays a long, so counts far
                    // beyond a stack, such as 100000 cobblestone, are kept exactly.
                    if (key instanceof AEItemKey itemKey && counter.get(key) > 0) {
                        available.add(new StoredItemAmount(itemKey.toStack(1), counter.get(key)));
                    }
                }
            });
            // List.copyOf returns an unmodifiable list.
            return List.copyOf(available);
        }

        @Override
        public List<TerminalSyncTracker.Stock<TerminalKey>> terminalStocks(ServerPlayer player) {
            // Repeats the availability check inline because this method reads getCachedInventory
            // from the storage service rather than the inventory that storage() returns.
            IGrid grid = accessPoint.getGrid();
            if (!accessPoint.isActive() || grid == null || !grid.getEnergyService().isNetworkPowered()) {
                return List.of();
            }

            KeyCounter cached = grid.getStorageService().getCachedInventory();
            // Sized to the cached key count; non-item and non-positive entries are skipped, so the
            // list may end up shorter.
            ArrayList<TerminalSyncTracker.Stock<TerminalKey>> stocks = new ArrayList<>(cached.size());
            for (Object2LongMap.Entry<AEKey> entry : cached) {
                if (entry.getKey() instanceof AEItemKey itemKey && entry.getLongValue() > 0) {
                    stocks.add(new TerminalSyncTracker.Stock<>(new Ae2Key(itemKey), entry.getLongValue()));
                }
            }
            return stocks;
        }

        @Override
        public int simulateExtract(ItemStack stack, int amount, ServerPlayer player) {
            // amount is the requested count, and the extracted long is measured against a copy of
            // stack resized to amount.
            long extracted = storage().map(inventory -> inventory.extract(AEItemKey.of(stack), amount,
                    Actionable.SIMULATE, IActionSource.ofPlayer(player, accessPoint))).orElse(0L);
            return ItemInsertion.acceptedCount(stack.copyWithCount(amount), extracted);
        }

        @Override
        public ItemStack extract(ItemStack stack, int amount, ServerPlayer player) {
            // Commits the extraction; nothing is pulled while the grid is offline.
            long extracted = storage().map(inventory -> inventory.extract(AEItemKey.of(stack), amount,
                    Actionable.MODULATE, IActionSource.ofPlayer(player, accessPoint))).orElse(0L);
            int count = ItemInsertion.acceptedCount(stack.copyWithCount(amount), extracted);
            // Returns a copy of the requested stack with the extracted count, or EMPTY when
            // nothing came out, for example 0 of 64 requested.
            return count == 0 ? ItemStack.EMPTY : stack.copyWithCount(count);
        }
    }

    /**
     * Wraps an AE2 item key for terminal sync; as a record, its equality follows the wrapped key.
     */
    private record Ae2Key(AEItemKey key) implements TerminalKey {
        @Override
        public ItemStack exemplar() {
            return key.toStack(1);
        }
    }
}
