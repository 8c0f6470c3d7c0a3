/*
 * Builds the settings tab for the remote restock upgrade. It places an advanced deposit-style
 * filter grid, three slots per row, over the container's filter container. A button below the grid
 * calls the container's requestRestock on click. A connection status sits beside the button.
 * Opening the tab moves the grid's filter slots into view.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteRestockUpgradeContainer;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositFilterLogicControl;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.Button;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/**
 * Configuration tab for the remote restock upgrade: a filter grid and a button that requests a
 * restock.
 */
public final class RemoteRestockUpgradeTab extends LinkedStorageUpgradeTab<RemoteRestockUpgradeContainer> {

	private final DepositFilterLogicControl filterControl;

	public RemoteRestockUpgradeTab(RemoteRestockUpgradeContainer upgradeContainer, Position position, StorageScreenBase<?> screen) {
		super(upgradeContainer, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_restock_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_restock_upgrade.tooltip"));

		// The grid sits at the same tab offset as the refill tab's grid, and the trailing 3 is the
		// slots-per-row count.
		this.filterControl = addHideableChild(new DepositFilterLogicControl.Advanced(
				screen, new Position(this.x + 3, this.y + 24), upgradeContainer.getFilterContainer(), 3));

		// A fixed offset 104 px below the tab top places the button under the grid. Its click only
		// forwards to the container.
		Button restockButton = new Button(new Position(this.x + 4, this.y + 104), ButtonDefinitions.TRANSFER_TO_INVENTORY,
				b -> upgradeContainer.requestRestock());
		restockButton.setTooltip(List.of(Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.restock")));
		addHideableChild(restockButton);

		// Tab-relative offset for the status, level with the restock button.
		addConnectionStatus(25, 109);
	}

	@Override
	protected void moveSlotsToTab() {
		this.filterControl.moveSlotsToView();
	}
}
