/* Stand-in for the host's DimensionalBlockPos: only the members this mod calls. */
package appeng.api.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class DimensionalBlockPos {
    private final Level level;
    private final BlockPos pos;

    public DimensionalBlockPos(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }
}
