/*
 * Menu for the remote magnet upgrade. It adds a contents filter container on top of the
 * priority-linked base, and its filter slots join this menu through slots::add. Settings packets
 * go to the parent first and then to the filter container.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ContentsFilterLogicContainer;

public final class RemoteMagnetUpgradeContainer
		extends PriorityLinkedStorageUpgradeContainer<RemoteMagnetUpgradeWrapper, RemoteMagnetUpgradeContainer> {
	private final ContentsFilterLogicContainer filterLogicContainer =
			new ContentsFilterLogicContainer(() -> upgradeWrapper.getFilterLogic(), this, slots::add);

	public RemoteMagnetUpgradeContainer(Player player, int containerId, RemoteMagnetUpgradeWrapper wrapper,
	                                    UpgradeContainerType<RemoteMagnetUpgradeWrapper, RemoteMagnetUpgradeContainer> type) {
		super(player, containerId, wrapper, type);
	}

	public ContentsFilterLogicContainer getFilterLogicContainer() {
		return filterLogicContainer;
	}

	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		super.handleSettingsPacket(data);
		filterLogicContainer.handlePacket(data);
	}

	@Override
	protected void handleAction(String action, UpgradeOperationContext context) {
	}
}
