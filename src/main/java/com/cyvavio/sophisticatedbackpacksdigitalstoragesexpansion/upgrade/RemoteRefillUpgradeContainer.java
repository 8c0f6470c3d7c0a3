/*
 * Menu-side counterpart of the remote refill wrapper. It adds the wrapper's nine item filter slots
 * to the container and carries per-filter target-slot choices from client to server. A client
 * change is applied to the local wrapper at once, then sent as a settings packet holding the
 * filter index and the target's serialized name. The server reads the same two keys in
 * handleSettingsPacket and applies them to its own wrapper. No button actions are handled.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.refill.RefillUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer;

/**
 * Container for {@link RemoteRefillUpgradeItem}.
 */
public final class RemoteRefillUpgradeContainer extends PriorityLinkedStorageUpgradeContainer<RemoteRefillUpgradeWrapper, RemoteRefillUpgradeContainer> {
	/** The fixed number of filter slots exposed by the remote refill upgrade. */
	public static final int FILTER_COUNT = 9;
	/**
	 * Packet keys shared by setTargetSlot and handleSettingsPacket; the two methods must use the
	 * same names.
	 */
	private static final String DATA_TARGET_SLOT_INDEX = "targetSlotIndex";
	private static final String DATA_TARGET_SLOT = "targetSlot";

	private final FilterLogicContainer<FilterLogic> filterLogicContainer;

	/**
	 * Creates the client/server container and binds the item filter slots.
	 */
	public RemoteRefillUpgradeContainer(Player player, int containerId, RemoteRefillUpgradeWrapper wrapper, UpgradeContainerType<RemoteRefillUpgradeWrapper, RemoteRefillUpgradeContainer> type) {
		super(player, containerId, wrapper, type);
		// Filter slots are registered through slots::add, so they join this container's slot list
		// at construction.
		filterLogicContainer = new FilterLogicContainer<>(wrapper::getFilterLogic, this, slots::add);
	}

	/**
	 * Gets the item filter slot container.
	 *
	 * @return item filter container
	 */
	public FilterLogicContainer<FilterLogic> getFilterLogicContainer() {
		return filterLogicContainer;
	}

	/**
	 * Gets the configured target slot type for a filter slot.
	 *
	 * @param filterSlot filter-slot index, 0-8
	 * @return configured target slot type
	 */
	public RefillUpgradeWrapper.TargetSlot getTargetSlot(int filterSlot) {
		return upgradeWrapper.getTargetSlot(filterSlot);
	}

	/**
	 * Changes the target slot type for a filter slot and sends the setting to the server.
	 *
	 * @param filterSlot filter-slot index, 0-8
	 * @param targetSlot requested target slot type
	 */
	public void setTargetSlot(int filterSlot, RefillUpgradeWrapper.TargetSlot targetSlot) {
		// Out-of-range indices and null targets are dropped before anything is changed or sent.
		if (filterSlot < 0 || filterSlot >= FILTER_COUNT || targetSlot == null) {
			return;
		}

		// Applied locally first so the screen shows the choice without waiting for the server.
		upgradeWrapper.setTargetSlot(filterSlot, targetSlot);
		sendDataToServer(() -> {
			CompoundTag data = new CompoundTag();
			data.putInt(DATA_TARGET_SLOT_INDEX, filterSlot);
			data.putString(DATA_TARGET_SLOT, targetSlot.getSerializedName());
			return data;
		});
	}

	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		// Base settings and filter packets are processed before the target-slot keys, because all
		// three handlers read the same data.
		super.handleSettingsPacket(data);
		filterLogicContainer.handlePacket(data);
		// A packet lacking either key is not a target-slot update and ends here.
		if (!data.contains(DATA_TARGET_SLOT_INDEX) || !data.contains(DATA_TARGET_SLOT)) {
			return;
		}

		int filterSlot = data.getIntOr(DATA_TARGET_SLOT_INDEX, 0);
		// The server repeats the range check because the index arrives over the network.
		if (filterSlot >= 0 && filterSlot < FILTER_COUNT) {
			upgradeWrapper.setTargetSlot(filterSlot, RefillUpgradeWrapper.TargetSlot.fromName(data.getStringOr(DATA_TARGET_SLOT, "")));
		}
	}

	@Override
	protected void handleAction(String action, UpgradeOperationContext context) {
		// This container handles no actions.
	}
}
