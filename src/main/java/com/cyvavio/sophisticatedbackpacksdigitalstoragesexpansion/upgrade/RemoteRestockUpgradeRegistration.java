/*
 * Holds the container type for remote restock and binds it to the item's registry id, so the
 * upgrade-container registry can open RemoteRestockUpgradeContainer for that item. The factory
 * casts the generic wrapper it is given to RemoteRestockUpgradeWrapper.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.ModItems;

import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

/**
 * Registers the Remote Restock container with SBP's upgrade-container registry.
 */
public final class RemoteRestockUpgradeRegistration {
	/**
	 * Container type that opens {@link RemoteRestockUpgradeContainer}.
	 */
	public static final UpgradeContainerType<RemoteRestockUpgradeWrapper, RemoteRestockUpgradeContainer> CONTAINER_TYPE =
			new UpgradeContainerType<>((player, containerId, wrapper, type) -> new RemoteRestockUpgradeContainer(player, containerId, (RemoteRestockUpgradeWrapper) wrapper, type));

	/**
	 * Only static members; no instance is ever created.
	 */
	private RemoteRestockUpgradeRegistration() {}

	/**
	 * Binds the Remote Restock item id to its SBP upgrade container.
	 */
	public static void registerContainer() {
		// The item's registry id is the lookup key, which ties this menu to that item.
		UpgradeContainerRegistry.register(ModItems.REMOTE_RESTOCK_UPGRADE.getId(), CONTAINER_TYPE);
	}
}
