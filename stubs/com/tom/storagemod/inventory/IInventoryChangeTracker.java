/* Stand-in for the host's IInventoryChangeTracker: only the members this mod calls. */
package com.tom.storagemod.inventory;

import java.util.stream.Stream;
import net.minecraft.world.level.Level;

public interface IInventoryChangeTracker {
    /** The change counter of the inventory as seen in the level. */
    long getChangeTracker(Level level);

    Stream<StoredItemStack> streamWrappedStacks(boolean parallel);
}
