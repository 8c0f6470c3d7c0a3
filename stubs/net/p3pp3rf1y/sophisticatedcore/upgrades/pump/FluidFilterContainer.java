/* Stand-in for the host's FluidFilterContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.pump;

import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

/** The GUI side of a FluidFilterLogic, reading the logic through a supplier each time. */
public class FluidFilterContainer {
	private final Player player;
	private final UpgradeContainerBase<?, ?> upgradeContainer;
	private final Supplier<FluidFilterLogic> fluidFilterLogic;

	public FluidFilterContainer(Player player, UpgradeContainerBase<?, ?> upgradeContainer, Supplier<FluidFilterLogic> fluidFilterLogic) {
		this.player = player;
		this.upgradeContainer = upgradeContainer;
		this.fluidFilterLogic = fluidFilterLogic;
	}

	public int getNumberOfFluidFilters() {
		return fluidFilterLogic.get().getNumberOfFluidFilters();
	}

	/** The filter slots carry no settings of their own in packets here, so nothing is applied. */
	public void handlePacket(CompoundTag data) {
	}
}
