/* Stand-in for the host's DimPos: only the members this mod calls. */
package org.cyclops.cyclopscore.datastructure;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record DimPos(ResourceKey<Level> levelKey, BlockPos blockPos) {
    public ResourceKey<Level> getLevelKey() {
        return levelKey;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}
