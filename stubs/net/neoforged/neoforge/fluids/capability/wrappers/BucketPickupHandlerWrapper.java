/* Stand-in for the host's BucketPickupHandlerWrapper: only the members this mod calls. */
package net.neoforged.neoforge.fluids.capability.wrappers;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** A drain-only handler over a fluid source block: a whole 1000 mB is drained by picking the block up. */
public class BucketPickupHandlerWrapper implements IFluidHandler {
    private static final int BUCKET_VOLUME = 1000;

    private final Player player;
    private final BucketPickup bucketPickup;
    private final Level level;
    private final BlockPos pos;

    public BucketPickupHandlerWrapper(Player player, BucketPickup bucketPickup, Level level, BlockPos pos) {
        this.player = player;
        this.bucketPickup = bucketPickup;
        this.level = level;
        this.pos = pos;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        if (tank != 0) return FluidStack.EMPTY;
        FluidState state = level.getFluidState(pos);
        return state.isSource() ? new FluidStack(state.getType(), BUCKET_VOLUME) : FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(int tank) {
        return tank == 0 ? BUCKET_VOLUME : 0;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return false;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        return 0;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(getFluidInTank(0), resource)) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack contained = getFluidInTank(0);
        if (contained.isEmpty() || maxDrain < BUCKET_VOLUME) return FluidStack.EMPTY;
        // The drained stack returned here is the fluid read from the level before pickup; NeoForge
        // instead takes it from the bucket item that pickupBlock returns.
        if (action.execute() && bucketPickup.pickupBlock(player, level, pos, level.getBlockState(pos)).isEmpty()) {
            return FluidStack.EMPTY;
        }
        return contained;
    }
}
