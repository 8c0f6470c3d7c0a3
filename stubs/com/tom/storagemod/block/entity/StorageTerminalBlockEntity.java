/* Stand-in for the host's StorageTerminalBlockEntity: only the members this mod calls. */
package com.tom.storagemod.block.entity;

import com.tom.storagemod.inventory.IInventoryAccess;
import com.tom.storagemod.inventory.MultiInventoryAccess;
import com.tom.storagemod.inventory.StoredItemStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A terminal whose network is the list of inventories connected to it. */
public class StorageTerminalBlockEntity extends BlockEntity {
    private final List<IInventoryAccess> connected = new ArrayList<>();

    public StorageTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void connect(IInventoryAccess access) {
        connected.add(access);
    }

    public List<IInventoryAccess> getConnectedInventories() {
        return List.copyOf(connected);
    }

    public boolean canInteractWith(Player player, boolean checkDistance) {
        return !isRemoved();
    }

    /** Inserts into the network; returns the remainder. */
    public ItemStack pushStack(ItemStack stack) {
        return new MultiInventoryAccess(connected).insert(stack, false);
    }

    /** Extracts up to max of the template's item; null when nothing was taken. */
    public StoredItemStack pullStack(StoredItemStack template, long max) {
        return new MultiInventoryAccess(connected).extract(template, max, false);
    }
}
