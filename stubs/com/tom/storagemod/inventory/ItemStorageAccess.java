/* Stand-in for the host's single-inventory access: a plain store of stacks up to a capacity in items. */
package com.tom.storagemod.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemStorageAccess implements IInventoryAccess, IInventoryChangeTracker {
    private final List<StoredItemStack> stacks = new ArrayList<>();
    private final long capacity;
    private Object platformHandler;
    private long changes;

    public ItemStorageAccess(long capacity) {
        this.capacity = capacity;
    }

    public void setPlatformHandler(Object platformHandler) {
        this.platformHandler = platformHandler;
    }

    @Override
    public IInventoryChangeTracker tracker() {
        return this;
    }

    @Override
    public Object getPlatformHandler() {
        return platformHandler;
    }

    @Override
    public long getChangeTracker(Level level) {
        return changes;
    }

    @Override
    public Stream<StoredItemStack> streamWrappedStacks(boolean parallel) {
        List<StoredItemStack> copy = new ArrayList<>();
        stacks.forEach(s -> copy.add(new StoredItemStack(s.getStack(), s.getQuantity())));
        return parallel ? copy.parallelStream() : copy.stream();
    }

    @Override
    public ItemStack insert(ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        long stored = stacks.stream().mapToLong(StoredItemStack::getQuantity).sum();
        int accepted = (int) Math.max(0, Math.min(stack.getCount(), capacity - stored));
        if (accepted > 0 && !simulate) {
            StoredItemStack entry = find(stack);
            if (entry == null) stacks.add(new StoredItemStack(stack, accepted));
            else entry.grow(accepted);
            changes++;
        }
        return accepted == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - accepted);
    }

    @Override
    public StoredItemStack extract(StoredItemStack template, long amount, boolean simulate) {
        StoredItemStack entry = find(template.getStack());
        long taken = entry == null ? 0 : Math.min(amount, entry.getQuantity());
        if (taken <= 0) return null;
        if (!simulate) {
            entry.grow(-taken);
            if (entry.getQuantity() <= 0) stacks.remove(entry);
            changes++;
        }
        return new StoredItemStack(template.getStack(), taken);
    }

    private StoredItemStack find(ItemStack stack) {
        for (StoredItemStack s : stacks) if (s.matches(stack)) return s;
        return null;
    }
}
