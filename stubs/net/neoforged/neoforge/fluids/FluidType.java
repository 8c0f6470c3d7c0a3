/* Stand-in for the host's FluidType: only the members this mod calls. */
package net.neoforged.neoforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class FluidType {
	public static final FluidType DEFAULT = new FluidType();

	public boolean canBePlacedInLevel(Level level, BlockPos pos, FluidStack stack) {
		return !stack.isEmpty();
	}
}
