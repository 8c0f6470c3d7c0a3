/*
 * Builds the client tab for the remote magnet upgrade. The tab has an advanced contents filter
 * using the remote contents filter type, a source-priority toggle and a connection status line.
 * The priority button reads and toggles the container's SourcePriority directly. Moving slots into
 * view is left to the filter control.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteMagnetUpgradeContainer;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ContentsFilterControl;

public final class RemoteMagnetUpgradeTab extends LinkedStorageUpgradeTab<RemoteMagnetUpgradeContainer> {

	private final ContentsFilterControl filterControl;

	public RemoteMagnetUpgradeTab(RemoteMagnetUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_magnet_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_magnet_upgrade.tooltip"));
		// The contents filter type options come from RemoteContentsFilterType.DEFINITION, not from
		// the standard set.
		filterControl = addHideableChild(new ContentsFilterControl.Advanced(screen, new Position(x + 3, y + 24), container.getFilterLogicContainer(), 3,
				RemoteContentsFilterType.DEFINITION));
		// Reads the current priority from the container and calls toggleSourcePriority on each
		// click.
		addHideableChild(RemoteSourcePriorityButton.create(new Position(x + 4, y + 104), container::getSourcePriority, container::toggleSourcePriority));
		// The offset is from the tab origin, placing the status beside the priority button at y +
		// 104.
		addConnectionStatus(25, 109);
	}

	@Override
	protected void moveSlotsToTab() {
		filterControl.moveSlotsToView();
	}
}
