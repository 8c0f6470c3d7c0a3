/* Stand-in for the host's BackpackBlockEntity: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/** A placed backpack, holding the wrapper of its contents. */
public class BackpackBlockEntity extends BlockEntity {
	private final IBackpackWrapper backpackWrapper;

	public BackpackBlockEntity(BlockPos pos, BlockState state, IBackpackWrapper backpackWrapper) {
		super(pos, state);
		this.backpackWrapper = backpackWrapper;
	}

	public IBackpackWrapper getBackpackWrapper() {
		return backpackWrapper;
	}

	public IStorageWrapper getStorageWrapper() {
		return backpackWrapper;
	}

	/** The wrapper's energy storage, or null when it has none; the same from every side. */
	public EnergyHandler getExternalEnergyHandler(Direction side) {
		return backpackWrapper.getEnergyHandler().orElse(null);
	}

	/** The wrapper's fluid storage, or null when it has none; the same from every side. */
	public ResourceHandler<FluidResource> getExternalFluidHandler(Direction side) {
		return backpackWrapper.getFluidHandler().orElse(null);
	}
}
