/* Stand-in for the host's AutoCookingUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControl;

/** Settings tab of an auto-cooking upgrade: the input filter grid with the fuel filter grid below it. */
public class AutoCookingUpgradeTab<R extends SmeltingRecipe, W extends AutoCookingUpgradeWrapper<W, ?, R>> extends UpgradeSettingsTab<AutoCookingUpgradeContainer<R, W>> {
	private final FilterLogicControl<FilterLogic, FilterLogicContainer<FilterLogic>> inputFilterControl;
	private final FilterLogicControl<FilterLogic, FilterLogicContainer<FilterLogic>> fuelFilterControl;

	public AutoCookingUpgradeTab(AutoCookingUpgradeContainer<R, W> upgradeContainer, Position position, StorageScreenBase<?> screen, String upgradeName,
			String tooltipName, int inputFilterSlotsInRow, int fuelFilterSlotsInRow) {
		super(upgradeContainer, position, screen, Component.translatable("gui.sophisticatedcore.upgrades." + upgradeName),
				Component.translatable("gui.sophisticatedcore.upgrades." + tooltipName + ".tooltip"));
		inputFilterControl = addHideableChild(new FilterLogicControl<>(screen, new Position(x + 3, y + 24),
				upgradeContainer.getInputFilterLogicContainer(), inputFilterSlotsInRow));
		fuelFilterControl = addHideableChild(new FilterLogicControl<>(screen,
				new Position(x + 3, inputFilterControl.getY() + inputFilterControl.getHeight() + 2),
				upgradeContainer.getFuelFilterLogicContainer(), fuelFilterSlotsInRow));
	}

	@Override
	protected void moveSlotsToTab() {
		inputFilterControl.moveSlotsToView();
		fuelFilterControl.moveSlotsToView();
	}
}
