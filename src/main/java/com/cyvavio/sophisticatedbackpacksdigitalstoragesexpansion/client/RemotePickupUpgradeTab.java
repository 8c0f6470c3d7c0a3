/*
 * Builds the client tab for the remote pickup upgrade. It has the same layout as the remote magnet
 * tab: an advanced contents filter using the remote filter type, a source-priority toggle at y +
 * 104 and a connection status line. The filter control is kept in a field so that slot positioning
 * can be handed to it.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemotePickupUpgradeContainer;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ContentsFilterControl;

public final class RemotePickupUpgradeTab extends LinkedStorageUpgradeTab<RemotePickupUpgradeContainer> {

	private final ContentsFilterControl filterControl;

	public RemotePickupUpgradeTab(RemotePickupUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_pickup_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_pickup_upgrade.tooltip"));
		// Filter control 3 px in and 24 px down, with its type options taken from
		// RemoteContentsFilterType.DEFINITION.
		filterControl = addHideableChild(new ContentsFilterControl.Advanced(screen, new Position(x + 3, y + 24), container.getFilterLogicContainer(), 3,
				RemoteContentsFilterType.DEFINITION));
		// The priority toggle is bound to the container's getter and toggle method, so the
		// container holds the state.
		addHideableChild(RemoteSourcePriorityButton.create(new Position(x + 4, y + 104), container::getSourcePriority, container::toggleSourcePriority));
		addConnectionStatus(25, 109);
	}

	@Override
	protected void moveSlotsToTab() {
		filterControl.moveSlotsToView();
	}
}
