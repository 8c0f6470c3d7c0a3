/*
 * Input filter that ignores its own filter slots. It first obeys the storage's external-insertion
 * guard, then defers to the other input filters installed in the same storage.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.p3pp3rf1y.sophisticatedcore.api.IIOFilterUpgrade;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;

final class TransferInputFilter extends FilterLogic {
    private final IStorageWrapper storage;

    TransferInputFilter(IStorageWrapper storage, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
        super(upgrade, saveHandler, 0, ModCoreDataComponents.FILTER_ATTRIBUTES);
        this.storage = storage;
    }

    @Override
    public boolean isAllowList() {
        // Reports itself as an allow list while insertion is permitted and as a block list while
        // it is blocked.
        return !StorageTransferGuard.isExternalInsertionBlocked(storage);
    }

    public boolean matchesFilter(ItemResource resource) {
        // A resource is checked as a one-item stack, so only its type and components matter.
        return matchesFilter(resource.toStack(1));
    }

    @Override
    public boolean matchesFilter(ItemStack stack) {
        // A blocked storage rejects every stack before any other filter is consulted.
        if (StorageTransferGuard.isExternalInsertionBlocked(storage)) {
            return false;
        }

        boolean hasOtherFilter = false;
        // Empty filters and other TransferInputFilter instances are skipped. Any remaining
        // block-list filter makes this one accept at once.
        for (IIOFilterUpgrade upgrade : storage.getUpgradeHandler().getWrappersThatImplement(IIOFilterUpgrade.class)) {
            Optional<FilterLogic> input = upgrade.getInputFilter();
            if (input.isEmpty() || input.get() instanceof TransferInputFilter) {
                continue;
            }
            hasOtherFilter = true;
            if (!input.get().isAllowList()) {
                return true;
            }
        }

        // With no other filter it accepts. If only allow-list filters exist it rejects, so one
        // allow-list filter gives false and none gives true.
        return !hasOtherFilter;
    }
}
