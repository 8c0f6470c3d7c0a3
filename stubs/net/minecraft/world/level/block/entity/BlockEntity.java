/* Stand-in for the host's BlockEntity: only the members this mod calls. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;
    private boolean remove;

    public BlockEntity(BlockPos pos, BlockState state) { this.worldPosition = pos.immutable(); this.blockState = state; }

    public BlockPos getBlockPos() { return worldPosition; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public BlockState getBlockState() { return blockState; }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }
    /**
     * Does nothing here; Minecraft marks the chunk for saving and updates comparators.
     */
    public void setChanged() {}
}
