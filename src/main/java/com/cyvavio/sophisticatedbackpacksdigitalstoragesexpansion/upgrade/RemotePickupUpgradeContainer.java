/*
 * Builds the GUI container for a remote pickup upgrade by adding content-filter slots to the
 * priority-linked container. Settings packets go first to the parent and then to the filter
 * container. Named actions are ignored.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ContentsFilterLogicContainer;

public final class RemotePickupUpgradeContainer
		extends PriorityLinkedStorageUpgradeContainer<RemotePickupUpgradeWrapper, RemotePickupUpgradeContainer> {
	/**
	 * The supplier looks up the wrapper's filter logic on each use, and the filter container adds
	 * its slots to this container's slot list.
	 */
	private final ContentsFilterLogicContainer filterLogicContainer =
			new ContentsFilterLogicContainer(() -> upgradeWrapper.getFilterLogic(), this, slots::add);

	public RemotePickupUpgradeContainer(Player player, int containerId, RemotePickupUpgradeWrapper wrapper,
			UpgradeContainerType<RemotePickupUpgradeWrapper, RemotePickupUpgradeContainer> type) {
		super(player, containerId, wrapper, type);
	}

	public ContentsFilterLogicContainer getFilterLogicContainer() { return filterLogicContainer; }

	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		super.handleSettingsPacket(data);
		filterLogicContainer.handlePacket(data);
	}

	@Override
	protected void handleAction(String actionName, UpgradeOperationContext context) {}
}
