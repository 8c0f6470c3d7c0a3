/* Stand-in for the host's CraftingUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.crafting;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** Settings tab of a crafting upgrade: its 3x3 grid and result slot with two on/off toggles. The slots are not moved here. */
public class CraftingUpgradeTab extends UpgradeSettingsTab<CraftingUpgradeContainer> {
	protected final ButtonDefinition.Toggle<Boolean> shiftClickTargetButton;
	protected final ButtonDefinition.Toggle<Boolean> refillCraftingGridButton;

	public CraftingUpgradeTab(CraftingUpgradeContainer upgradeContainer, Position position, StorageScreenBase<?> screen,
			ButtonDefinition.Toggle<Boolean> shiftClickTargetButton, ButtonDefinition.Toggle<Boolean> refillCraftingGridButton) {
		super(upgradeContainer, position, screen, Component.translatable("gui.sophisticatedcore.upgrades.crafting"),
				Component.translatable("gui.sophisticatedcore.upgrades.crafting.tooltip"));
		this.shiftClickTargetButton = shiftClickTargetButton;
		this.refillCraftingGridButton = refillCraftingGridButton;
	}

	@Override
	protected void moveSlotsToTab() {
	}
}
