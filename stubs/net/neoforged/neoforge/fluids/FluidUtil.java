/* Stand-in for the host's FluidUtil: only the members this mod calls. */
package net.neoforged.neoforge.fluids;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/** No capability providers exist in the stand-in world, so lookups find nothing. */
public final class FluidUtil {
	private FluidUtil() {
	}

	public static Optional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
		return Optional.empty();
	}

	public static Optional<IFluidHandler> getFluidHandler(Level level, BlockPos pos, Direction side) {
		return Optional.empty();
	}

	/** The world is not modelled: placing drains the handler as if the fluid went into the block. */
	public static boolean tryPlaceFluid(Player player, Level level, InteractionHand hand, BlockPos pos,
			IFluidHandler handler, FluidStack resource) {
		return !handler.drain(resource, IFluidHandler.FluidAction.EXECUTE).isEmpty();
	}
}
