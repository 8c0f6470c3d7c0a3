/* Stand-in for the host's BlockAndTintGetter: only the members this mod calls. */
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockAndTintGetter {
    BlockEntity getBlockEntity(BlockPos pos);
}
