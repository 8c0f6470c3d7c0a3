/* Stand-in for the host's FluidFilterLogic: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.pump;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/** A fixed number of fluid filter slots kept for one pump upgrade stack. */
public class FluidFilterLogic {
	private final ItemStack upgrade;
	private final Consumer<ItemStack> saveHandler;
	private final List<FluidStack> fluidFilters = new ArrayList<>();

	public FluidFilterLogic(int filterSlots, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
		this.upgrade = upgrade;
		this.saveHandler = saveHandler;
		for (int i = 0; i < filterSlots; i++) fluidFilters.add(FluidStack.EMPTY);
	}

	public int getNumberOfFluidFilters() {
		return fluidFilters.size();
	}

	/** With no filter set every fluid matches; otherwise the fluid must equal one of the filters. */
	public boolean fluidMatches(FluidStack stack) {
		boolean anySet = false;
		for (FluidStack filter : fluidFilters) {
			if (filter.isEmpty()) continue;
			anySet = true;
			if (!stack.isEmpty() && filter.getFluid().isSame(stack.getFluid())) return true;
		}
		return !anySet;
	}
}
