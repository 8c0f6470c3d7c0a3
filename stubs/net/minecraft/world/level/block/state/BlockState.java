/* Stand-in for the host's BlockState: only the members this mod calls. */
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class BlockState {
    public static final BlockState AIR = new BlockState(new Block(), Fluids.EMPTY.defaultFluidState(), true);
    private final Block block;
    private final FluidState fluidState;
    private final boolean air;

    public BlockState(Block block, FluidState fluidState, boolean air) { this.block = block; this.fluidState = fluidState; this.air = air; }

    public Block getBlock() { return block; }
    public FluidState getFluidState() { return fluidState; }
    public boolean isAir() { return air; }
    public boolean is(Block other) { return block == other; }
}
