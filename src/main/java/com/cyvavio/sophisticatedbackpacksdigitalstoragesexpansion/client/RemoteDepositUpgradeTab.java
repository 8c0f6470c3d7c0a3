/*
 * Builds the client tab for the remote deposit upgrade. The tab holds an advanced deposit filter
 * control, a transfer button that asks the container to deposit, and a connection status line
 * placed from the tab origin. When the base tab asks for slots to be moved into view, the request
 * is passed on to the filter control, which owns the filter slots.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteDepositUpgradeContainer;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositFilterLogicControl;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.Button;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public final class RemoteDepositUpgradeTab extends LinkedStorageUpgradeTab<RemoteDepositUpgradeContainer> {

	private final DepositFilterLogicControl filterLogicControl;

	public RemoteDepositUpgradeTab(RemoteDepositUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_deposit_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_deposit_upgrade.tooltip"));
		// Filter control placed 3 px in and 24 px down from the tab origin, taking its filter
		// state from the container.
		filterLogicControl = addHideableChild(new DepositFilterLogicControl.Advanced(screen, new Position(x + 3, y + 24), container.getFilterLogicContainer(), 3));
		// Clicking only calls requestDeposit on the container; the deposit itself happens wherever
		// that request is handled.
		Button deposit = new Button(new Position(x + 4, y + 104), ButtonDefinitions.TRANSFER_TO_STORAGE, b -> container.requestDeposit());
		deposit.setTooltip(List.of(Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.deposit")));
		addHideableChild(deposit);
		// Offsets are relative to the tab origin. At 109 the status sits beside the deposit
		// button, which is at y + 104.
		addConnectionStatus(25, 109);
	}

	@Override
	protected void moveSlotsToTab() {
		filterLogicControl.moveSlotsToView();
	}
}
