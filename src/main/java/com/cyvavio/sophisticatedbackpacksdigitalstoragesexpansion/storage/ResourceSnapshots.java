/*
 * Shows a listing of remote items as a read-only ResourceHandler, the form that the deposit
 * upgrade's inventory filter reads. Each slot of the listing becomes one index.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

record ResourceSnapshots(IItemHandler items) implements ResourceHandler<ItemResource> {
    @Override
    public int size() {
        return items.getSlots();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(items.getStackInSlot(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return items.getStackInSlot(index).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return 0;
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return false;
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        return 0;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        return 0;
    }
}
