/*
 * Output filter that matches every stack unless the storage's external-extraction guard is active.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;

final class TransferOutputFilter extends FilterLogic {
    private final IStorageWrapper storage;

    TransferOutputFilter(IStorageWrapper storage, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
        super(upgrade, saveHandler, 0, ModCoreDataComponents.FILTER_ATTRIBUTES);
        this.storage = storage;
    }

    public boolean matchesFilter(ItemResource resource) {
        // The resource is converted to a one-item stack, though the stack check below ignores its
        // contents.
        return matchesFilter(resource.toStack(1));
    }

    @Override
    public boolean matchesFilter(ItemStack stack) {
        // The stack is never inspected, so all items pass or all are rejected together.
        return !StorageTransferGuard.isExternalExtractionBlocked(storage);
    }
}
