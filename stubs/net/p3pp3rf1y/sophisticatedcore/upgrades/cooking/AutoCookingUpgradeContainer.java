/* Stand-in for the host's AutoCookingUpgradeContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer;

public class AutoCookingUpgradeContainer<R extends SmeltingRecipe, W extends AutoCookingUpgradeWrapper<W, ?, R>>
		extends UpgradeContainerBase<W, AutoCookingUpgradeContainer<R, W>> {
	public AutoCookingUpgradeContainer(Player player, int containerId, W upgradeWrapper, UpgradeContainerType<W, AutoCookingUpgradeContainer<R, W>> type) {
		super(player, containerId, upgradeWrapper, type);
		inputFilterLogicContainer = new FilterLogicContainer<>(() -> this.upgradeWrapper.getInputFilterLogic(), this, slots::add);
		fuelFilterLogicContainer = new FilterLogicContainer<>(() -> this.upgradeWrapper.getFuelFilterLogic(), this, slots::add);
	}

	private final FilterLogicContainer<FilterLogic> inputFilterLogicContainer;
	private final FilterLogicContainer<FilterLogic> fuelFilterLogicContainer;

	public FilterLogicContainer<FilterLogic> getInputFilterLogicContainer() { return inputFilterLogicContainer; }

	public FilterLogicContainer<FilterLogic> getFuelFilterLogicContainer() { return fuelFilterLogicContainer; }

	/** The filter settings travel in the filter containers; nothing else is sent here. */
	@Override
	public void handlePacket(CompoundTag data) {
	}
}
