/* Stand-in for the host's Block: only the members this mod calls. */
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public class Block implements ItemLike {
    private final BlockState defaultState;

    public Block() { this.defaultState = new BlockState(this, Fluids.EMPTY.defaultFluidState(), false); }

    public BlockState defaultBlockState() { return defaultState; }
    /**
     * Always air here; Minecraft returns the block's registered item.
     */
    @Override public Item asItem() { return Items.AIR; }
}
