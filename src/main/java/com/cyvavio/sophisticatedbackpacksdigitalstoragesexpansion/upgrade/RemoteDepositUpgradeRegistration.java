/*
 * Holds the remote deposit upgrade's container type and registers it under the item's registry id,
 * so opening that upgrade builds a RemoteDepositUpgradeContainer.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.ModItems;

import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public final class RemoteDepositUpgradeRegistration {
	/**
	 * The factory casts the wrapper, so the item registered with this type must produce
	 * RemoteDepositUpgradeWrapper instances.
	 */
	public static final UpgradeContainerType<RemoteDepositUpgradeWrapper, RemoteDepositUpgradeContainer>
			CONTAINER_TYPE = new UpgradeContainerType<>((player, containerId, wrapper, type) ->
					new RemoteDepositUpgradeContainer(player, containerId, (RemoteDepositUpgradeWrapper) wrapper, type));

	/**
	 * Static holder only; never instantiated.
	 */
	private RemoteDepositUpgradeRegistration() {
	}

	/**
	 * Reads the item's id and registers CONTAINER_TYPE under it.
	 */
	public static void registerContainer() {
		UpgradeContainerRegistry.register(ModItems.REMOTE_DEPOSIT_UPGRADE.getId(), CONTAINER_TYPE);
	}
}
