/*
 * Menu for the remote restock upgrade. It exposes the wrapper's deposit-style filter slots and a
 * single restock action. The client calls requestRestock, which sends the action name; the server
 * matches that name in handleAction and calls RestockService with the operation context and the
 * wrapper. Settings packets go only to the filter container.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.RestockService;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositFilterLogicContainer;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

/** Upgrade container for the remote restock upgrade. */
public final class RemoteRestockUpgradeContainer extends LinkedStorageUpgradeContainer<RemoteRestockUpgradeWrapper, RemoteRestockUpgradeContainer> {
	/**
	 * Action name used by both requestRestock and handleAction; if the two differ, a request does
	 * nothing.
	 */
	private static final String RESTOCK = "restock";
	private final DepositFilterLogicContainer filterContainer;

	/** Creates filter synchronization for the wrapper's deposit filter logic. */
	public RemoteRestockUpgradeContainer(Player player, int id, RemoteRestockUpgradeWrapper wrapper, UpgradeContainerType<RemoteRestockUpgradeWrapper, RemoteRestockUpgradeContainer> type) {
		super(player, id, wrapper, type);
		// The supplier reads upgradeWrapper each time it is called, so the filter container always
		// sees the wrapper this container holds.
		filterContainer = new DepositFilterLogicContainer(() -> upgradeWrapper.getFilterLogic(), this, slots::add);
	}

	/** Returns filter slots used by the restock request UI. */
	public DepositFilterLogicContainer getFilterContainer() {
		return filterContainer;
	}

	/** Applies filter setting packets. */
	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		filterContainer.handlePacket(data);
	}

	/** Runs a restock when the restock action arrives. */
	@Override
	protected void handleAction(String action, UpgradeOperationContext context) {
		// Any other action name is ignored.
		if (RESTOCK.equals(action)) {
			RestockService.restock(context, upgradeWrapper);
		}
	}

	/** Asks the server to run a restock. */
	public void requestRestock() {
		sendAction(RESTOCK);
	}
}
