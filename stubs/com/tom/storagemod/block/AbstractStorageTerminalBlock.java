/* Stand-in for the host's AbstractStorageTerminalBlock: only the members this mod calls. */
package com.tom.storagemod.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class AbstractStorageTerminalBlock {
    public static final EnumProperty<TerminalPos> TERMINAL_POS = EnumProperty.create("terminal_pos", TerminalPos.class);
    public static final EnumProperty<Direction> FACING = EnumProperty.create("facing", Direction.class);

    public enum TerminalPos {
        UP, CENTER, DOWN
    }
}
