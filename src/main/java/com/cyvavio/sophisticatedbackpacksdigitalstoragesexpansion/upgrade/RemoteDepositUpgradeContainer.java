/*
 * Runs the remote deposit upgrade's container. It adds the deposit filter slots and routes
 * settings packets to the filter container. When the client sends the deposit action, it runs a
 * deposit through DepositService with the context that handleAction receives.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.DepositService;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositFilterLogicContainer;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public final class RemoteDepositUpgradeContainer
		extends LinkedStorageUpgradeContainer<RemoteDepositUpgradeWrapper, RemoteDepositUpgradeContainer> {
	private static final String DEPOSIT = "deposit";

	private final DepositFilterLogicContainer filterLogicContainer;

	public RemoteDepositUpgradeContainer(
			Player player,
			int containerId,
			RemoteDepositUpgradeWrapper wrapper,
			UpgradeContainerType<RemoteDepositUpgradeWrapper, RemoteDepositUpgradeContainer> type) {
		super(player, containerId, wrapper, type);
		// The filter container adds its slots through slots::add, so they join this container's
		// slot list. The filter logic is looked up through a supplier on each use rather than
		// captured once.
		filterLogicContainer = new DepositFilterLogicContainer(
				() -> upgradeWrapper.getFilterLogic(), this, slots::add);
	}

	public DepositFilterLogicContainer getFilterLogicContainer() {
		return filterLogicContainer;
	}

	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		filterLogicContainer.handlePacket(data);
	}

	@Override
	protected void handleAction(String action, UpgradeOperationContext context) {
		if (DEPOSIT.equals(action)) {
			DepositService.deposit(context, upgradeWrapper);
		}
	}

	public void requestDeposit() {
		sendAction(DEPOSIT);
	}
}
