/*
 * Finds items an upgrade can draw from and moves them. Candidates come from two places: the
 * backpack's upgrade-processing inventory and the storage target linked through the upgrade's
 * endpoint. They are returned as one list whose two halves are ordered by SourcePriority. Each
 * SourceItem keeps a one-count exemplar, an available amount and its network target (null for the
 * backpack), and extract and returnToSource use that target to pick the same side again. Overloads
 * without a SourceLocation use the player's carried location, and network calls run inside a
 * StorageTransferGuard opened on the backpack's storage wrapper.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StoredItemAmount;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.LazySourceList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

final class UpgradeItemSources {
    private UpgradeItemSources() {
    }

    /**
     * Searches without a known item and with no cap on the needed count.
     */
    static List<SourceItem> find(PriorityLinkedStorageUpgradeWrapper<?, ?> wrapper, ServerPlayer player,
                                 SourcePriority priority, Predicate<ItemStack> eligible) {
        return find(wrapper, player, priority, eligible, Optional.empty(), Integer.MAX_VALUE);
    }

    static List<SourceItem> find(PriorityLinkedStorageUpgradeWrapper<?, ?> wrapper, ServerPlayer player,
                                 SourcePriority priority, Predicate<ItemStack> eligible,
                                 Optional<Item> knownItem, int needed) {
        return find(wrapper, player, SourceLocation.carriedBy(player), priority, eligible, knownItem, needed);
    }

    /**
     * A needed count of zero or less returns an empty list without touching either side. Both
     * scans are wrapped in suppliers and handed to LazySourceList in priority order, so neither
     * scan runs here, and each supplier builds a fresh list every time it is invoked.
     */
    static List<SourceItem> find(LinkedUpgradeInventory wrapper, ServerPlayer player, SourceLocation location,
                                 SourcePriority priority, Predicate<ItemStack> eligible,
                                 Optional<Item> knownItem, int needed) {
        if (needed <= 0) return List.of();
        Supplier<List<SourceItem>> network = () -> {
            List<SourceItem> result = new ArrayList<>();
            // The guard is held in try-with-resources so it is closed even if resolving the target
            // or the query throws; if no extract target resolves, the list stays empty.
            try (StorageTransferGuard guard = StorageTransferGuard.blockExternalExtraction(wrapper.getStorageWrapper())) {
                resolveExtractTarget(wrapper, player, location).ifPresent(target ->
                    target.queryItems(player, eligible, knownItem, needed).forEach(amount -> {
                        // Entries with an empty exemplar or no positive amount are dropped, so
                        // every network SourceItem has something to extract.
                        if (!amount.exemplar().isEmpty() && amount.amount() > 0L) {
                            result.add(new SourceItem(amount.exemplar(), amount.amount(), target));
                        }
                    })
                );
            }
            result.sort(stableOrder());
            return result;
        };
        Supplier<List<SourceItem>> backpack = () -> {
            List<SourceItem> result = new ArrayList<>();
            LocalItemAccess inventory = LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing());
            // Each matching slot becomes its own entry, so the same item in two slots of 16 and 5
            // yields two entries with amounts 16 and 5 rather than one of 21.
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                ItemStack stack = inventory.getStackInSlot(slot);
                if (!stack.isEmpty() && eligible.test(stack)) {
                    result.add(new SourceItem(stack.copyWithCount(1), stack.getCount(), null));
                }
            }
            result.sort(stableOrder());
            return result;
        };
        return priority == SourcePriority.NETWORK_FIRST
            ? new LazySourceList<>(network, backpack)
            : new LazySourceList<>(backpack, network);
    }

    /**
     * Orders by item registry id, then by the stack's hashCode, so entries of one item stay
     * grouped within each half of the result.
     */
    private static Comparator<SourceItem> stableOrder() {
        return Comparator.comparing((SourceItem item) -> BuiltInRegistries.ITEM
                .getKey(item.stack().getItem()).toString())
            .thenComparingInt(item -> item.stack().hashCode());
    }

    static ItemStack extract(PriorityLinkedStorageUpgradeWrapper<?, ?> wrapper, ServerPlayer player,
                             SourceItem source, int amount) {
        return extract(wrapper, player, SourceLocation.carriedBy(player), source, amount);
    }

    static ItemStack extract(LinkedUpgradeInventory wrapper, ServerPlayer player, SourceLocation location,
                             SourceItem source, int amount) {
        if (amount <= 0) return ItemStack.EMPTY;
        // Clamps to what the source reported and to int range before the cast: asking 64 from a
        // source of 10 requests 10, and asking 64 from a source of 5,000,000,000 requests 64
        // without the long overflowing the int.
        int requested = (int) Math.min(amount, Math.min(source.amount(), Integer.MAX_VALUE));
        if (requested <= 0) return ItemStack.EMPTY;
        // A null target means the item came from the backpack, so it is taken straight from the
        // upgrade-processing inventory.
        if (source.target() == null) {
            LocalItemAccess inventory = LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing());
            return inventory.extractItem(source.stack().copyWithCount(requested), false);
        }
        try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalExtraction(wrapper.getStorageWrapper())) {
            // Simulating first caps the real extraction at what the target says it can give; a
            // zero result ends early with nothing moved.
            int available = source.target().simulateExtract(source.stack(), requested, player);
            if (available <= 0) return ItemStack.EMPTY;
            ItemStack extracted = source.target().extract(source.stack(), Math.min(available, requested), player);
            // If the target hands back a different item or different components than the exemplar,
            // the stack goes back to the network. Whatever the network refuses is recovered into
            // the backpack or the player inventory, and the caller receives nothing.
            if (!extracted.isEmpty() && !ItemStack.isSameItemSameComponents(source.stack(), extracted)) {
                ItemStack remainder = returnToSource(wrapper, player, location, source, extracted);
                if (!remainder.isEmpty()) recover(wrapper, player, remainder);
                return ItemStack.EMPTY;
            }
            return extracted;
        }
    }

    static ItemStack returnToSource(PriorityLinkedStorageUpgradeWrapper<?, ?> wrapper, ServerPlayer player,
                                    SourceItem source, ItemStack stack) {
        return returnToSource(wrapper, player, SourceLocation.carriedBy(player), source, stack);
    }

    static ItemStack returnToSource(LinkedUpgradeInventory wrapper, ServerPlayer player, SourceLocation location,
                                    SourceItem source, ItemStack stack) {
        // A null target sends the stack back to the backpack inventory; otherwise it goes to the
        // linked network. The returned stack is whatever did not fit.
        if (stack.isEmpty()) return ItemStack.EMPTY;
        if (source.target() == null) {
            return LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing()).insertItem(stack, false);
        }
        return returnToLinkedNetwork(wrapper, player, location, stack);
    }

    /**
     * Tries the backpack first and places any leftover in the player's inventory via
     * placeItemBackInInventory. It always returns an empty stack, so callers cannot see where the
     * items ended up.
     */
    static ItemStack recover(LinkedUpgradeInventory wrapper, ServerPlayer player, ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack remaining = LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing()).insertItem(stack, false);
        if (!remaining.isEmpty()) player.getInventory().placeItemBackInInventory(remaining);
        return ItemStack.EMPTY;
    }

    static ItemStack returnToLinkedNetwork(PriorityLinkedStorageUpgradeWrapper<?, ?> wrapper,
                                           ServerPlayer player, ItemStack stack) {
        return returnToLinkedNetwork(wrapper, player, SourceLocation.carriedBy(player), stack);
    }

    private static ItemStack returnToLinkedNetwork(LinkedUpgradeInventory wrapper, ServerPlayer player,
                                                   SourceLocation location, ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        // Insertion is guarded the same way extraction is; with no insert target, the whole stack
        // is returned unchanged as the remainder.
        try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(wrapper.getStorageWrapper())) {
            return resolveInsertTarget(wrapper, player, location)
                .map(target -> target.insert(stack, player))
                .orElse(stack);
        }
    }

    /**
     * Extract and insert targets are resolved separately on each call with the matching
     * StorageOperation, so one may resolve when the other does not.
     */
    private static Optional<StorageTarget> resolveExtractTarget(LinkedUpgradeInventory wrapper, ServerPlayer player,
                                                                SourceLocation location) {
        return StorageAdapterRegistry.connect(player, wrapper.getEndpoint(), location, StorageOperation.EXTRACT).target();
    }

    private static Optional<StorageTarget> resolveInsertTarget(LinkedUpgradeInventory wrapper, ServerPlayer player,
                                                               SourceLocation location) {
        return StorageAdapterRegistry.connect(player, wrapper.getEndpoint(), location, StorageOperation.INSERT).target();
    }

    /**
     * The compact constructor normalizes the exemplar to count 1, so the real quantity lives only
     * in amount; remote is true exactly when a network target is set.
     */
    record SourceItem(ItemStack stack, long amount, StorageTarget target) {
        SourceItem {
            stack = stack.copyWithCount(1);
        }

        boolean remote() {
            return target != null;
        }
    }
}
