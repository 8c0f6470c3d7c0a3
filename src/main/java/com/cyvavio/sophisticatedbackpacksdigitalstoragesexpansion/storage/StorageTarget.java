/*
 * Live view of one endpoint for a player. Implementations supply reachability, the available items
 * and insertion, and the defaults derive the rest from those. Query defaults read
 * getAvailableItems or getAvailableItemAmounts, and access checks fall back to isReachable. The
 * extraction defaults extract nothing, so a target that does not override them cannot give items
 * out. insertionFor binds one player to the two insert methods.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalSyncTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/// Live adapter for one selected storage endpoint.
public interface StorageTarget {
    StorageEndpoint endpoint();

    /**
     * Checks the slots in order and returns true at the first non-empty stack that passes both the
     * exact-item check and the filter.
     */
    default boolean hasStoredMatching(ServerPlayer player, Predicate<ItemStack> filter, Optional<Item> exactItem) {
        IItemHandler items = getAvailableItems(player);
        for (int slot = 0; slot < items.getSlots(); slot++) {
            ItemStack stored = items.getStackInSlot(slot);
            if (stored.isEmpty() || !exactItem.map(stored::is).orElse(true) || !filter.test(stored))
                continue;
            return true;
        }
        return false;
    }

    default boolean canBind(ServerPlayer player, SourceLocation sourceLocation) {
        // By default, binding requires insert access, and insert access itself defaults to
        // reachability.
        return canAccess(player, sourceLocation, StorageOperation.INSERT);
    }

    default List<StoredItemAmount> queryItems(
            ServerPlayer player, Predicate<ItemStack> filter, Optional<Item> exactItem, int matchLimit) {
        // At most matchLimit matching entries are returned, in the order of the available items.
        if (matchLimit <= 0) return List.of();
        return getAvailableItemAmounts(player).stream()
                .filter(stored -> exactItem.map(item -> stored.exemplar().is(item)).orElse(true))
                .filter(stored -> filter.test(stored.exemplar()))
                .limit(matchLimit)
                .toList();
    }

    boolean isReachable(ServerPlayer player, SourceLocation sourceLocation);

    IItemHandler getAvailableItems(ServerPlayer player);

    int simulateInsert(ItemStack stack, ServerPlayer player);

    ItemStack insert(ItemStack stack, ServerPlayer player);

    default boolean canAccess(ServerPlayer player, SourceLocation sourceLocation, StorageOperation operation) {
        // By default, every operation is allowed whenever the target is reachable.
        return isReachable(player, sourceLocation);
    }

    /// Returns one entry per non-empty slot of the available items, with the slot's count as its amount.
    default List<StoredItemAmount> getAvailableItemAmounts(ServerPlayer player) {
        ArrayList<StoredItemAmount> result = new ArrayList<>();
        IItemHandler items = getAvailableItems(player);
        for (int slot = 0; slot < items.getSlots(); slot++) {
            ItemStack stored = items.getStackInSlot(slot);
            // Amounts are per slot, so a type spread over two slots yields two entries.
            if (!stored.isEmpty()) result.add(new StoredItemAmount(stored.copyWithCount(1), stored.getCount()));
        }
        return List.copyOf(result);
    }

    /// Converts the available item amounts into terminal stocks.
    default List<TerminalSyncTracker.Stock<TerminalKey>> terminalStocks(ServerPlayer player) {
        ArrayList<TerminalSyncTracker.Stock<TerminalKey>> result = new ArrayList<>();
        // Each entry becomes one stock keyed by its exemplar; entries with equal keys are not
        // merged here.
        for (StoredItemAmount stored : getAvailableItemAmounts(player))
            result.add(new TerminalSyncTracker.Stock<>(TerminalKey.of(stored.exemplar()), stored.amount()));
        return result;
    }

    default int simulateExtract(ItemStack exampleStack, int amount, ServerPlayer player) {
        // Reports that nothing can be extracted unless an implementation overrides this.
        return 0;
    }

    default ItemStack extract(ItemStack exampleStack, int amount, ServerPlayer player) {
        // Extracts nothing unless an implementation overrides this.
        return ItemStack.EMPTY;
    }

    default ItemInsertion insertionFor(ServerPlayer player) {
        // The returned object captures this target and player, so each call runs this target's
        // simulateInsert or insert for that player.
        return new ItemInsertion() {
            @Override
            public int simulateInsert(ItemStack stack) {
                return StorageTarget.this.simulateInsert(stack, player);
            }

            @Override
            public ItemStack insert(ItemStack stack) {
                return StorageTarget.this.insert(stack, player);
            }
        };
    }
}
