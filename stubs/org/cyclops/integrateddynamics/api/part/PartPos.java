/* Stand-in for the host's PartPos: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.part;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import org.cyclops.cyclopscore.datastructure.DimPos;

public record PartPos(DimPos pos, Direction side) {
    public static PartPos of(Level level, BlockPos pos, Direction side) {
        return new PartPos(new DimPos(level.dimension(), pos.immutable()), side);
    }
}
