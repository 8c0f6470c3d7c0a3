/*
 * Adapts a transactional item resource handler to the IItemHandler interface, as LocalFluidAccess
 * does for fluids. Slot queries go straight to the handler. Each insert and extract opens a root
 * transaction and commits it only when not simulating, so a simulated call leaves the handler
 * unchanged. The slotless insertItem and extractItem go by resource across the whole handler.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public record LocalItemAccess(ResourceHandler<ItemResource> handler) implements IItemHandler {
    public static LocalItemAccess of(ResourceHandler<ItemResource> handler) {
        return handler == null ? null : new LocalItemAccess(handler);
    }

    @Override
    public int getSlots() {
        return handler.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return handler.getResource(slot).toStack(handler.getAmountAsInt(slot));
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        try (Transaction transaction = Transaction.openRoot()) {
            int inserted = handler.insert(slot, ItemResource.of(stack), stack.getCount(), transaction);
            return finish(transaction, simulate, stack.copyWithCount(stack.getCount() - inserted));
        }
    }

    /** Inserts across all slots and returns what did not fit. */
    public ItemStack insertItem(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        try (Transaction transaction = Transaction.openRoot()) {
            int inserted = handler.insert(ItemResource.of(stack), stack.getCount(), transaction);
            return finish(transaction, simulate, stack.copyWithCount(stack.getCount() - inserted));
        }
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemResource resource = handler.getResource(slot);
        if (amount <= 0 || resource.isEmpty()) {
            return ItemStack.EMPTY;
        }
        try (Transaction transaction = Transaction.openRoot()) {
            int extracted = handler.extract(slot, resource, amount, transaction);
            return finish(transaction, simulate, resource.toStack(extracted));
        }
    }

    /** Extracts up to the stack's count of its item from any slots. */
    public ItemStack extractItem(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        try (Transaction transaction = Transaction.openRoot()) {
            int extracted = handler.extract(ItemResource.of(stack), stack.getCount(), transaction);
            return finish(transaction, simulate, stack.copyWithCount(extracted));
        }
    }

    @Override
    public int getSlotLimit(int slot) {
        return handler.getCapacityAsInt(slot, handler.getResource(slot));
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return handler.isValid(slot, ItemResource.of(stack));
    }

    private static ItemStack finish(Transaction transaction, boolean simulate, ItemStack result) {
        if (!simulate) {
            transaction.commit();
        }
        return result;
    }
}
