/* Stand-in for the host's MultiInventoryAccess: only the members this mod calls. */
package com.tom.storagemod.inventory;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MultiInventoryAccess implements IInventoryAccess, IInventoryChangeTracker {
    private final List<IInventoryAccess> connected;
    private Object platformHandler;

    public MultiInventoryAccess(List<IInventoryAccess> connected) {
        this.connected = List.copyOf(connected);
    }

    public List<IInventoryAccess> getConnected() {
        return connected;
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
        return connected.stream().mapToLong(a -> a.tracker().getChangeTracker(level)).sum();
    }

    @Override
    public Stream<StoredItemStack> streamWrappedStacks(boolean parallel) {
        return connected.stream().flatMap(a -> a.tracker().streamWrappedStacks(parallel));
    }

    @Override
    public ItemStack insert(ItemStack stack, boolean simulate) {
        ItemStack rest = stack;
        for (IInventoryAccess access : connected) {
            if (rest.isEmpty()) break;
            rest = access.insert(rest, simulate);
        }
        return rest;
    }

    @Override
    public StoredItemStack extract(StoredItemStack template, long amount, boolean simulate) {
        long taken = 0;
        for (IInventoryAccess access : connected) {
            if (taken >= amount) break;
            StoredItemStack got = access.extract(template, amount - taken, simulate);
            if (got != null) taken += got.getQuantity();
        }
        return taken <= 0 ? null : new StoredItemStack(template.getStack(), taken);
    }
}
