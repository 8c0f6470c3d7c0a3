/* Stand-in for the host's NetworkInventory: only the members this mod calls. */
package com.tom.storagemod.inventory;

import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** Collects the inventories connected to a terminal into one access. */
public class NetworkInventory {
    private StorageTerminalBlockEntity terminal;
    private final List<IInventoryAccess> found = new ArrayList<>();

    public void onLoad(Level level, BlockPos pos, Direction side, StorageTerminalBlockEntity terminal) {
        this.terminal = terminal;
    }

    public void scanNetwork(Level level, BlockPos pos) {
        found.clear();
        if (terminal != null) found.addAll(terminal.getConnectedInventories());
    }

    public IInventoryAccess getAccess(Level level, BlockPos pos) {
        return found.size() == 1 ? found.get(0) : new MultiInventoryAccess(found);
    }
}
