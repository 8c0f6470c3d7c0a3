/*
 * Builds the GUI container for a remote pump upgrade on top of the priority-linked container, with
 * a fluid filter and four boolean settings. On the client, each toggle sends one key holding the
 * inverse of the wrapper's current value. On the server, handleSettingsPacket passes the data to
 * the parent and the fluid filter, then applies only the keys that are present. getPumpStatus
 * shows a pending reservation first, then a notice for an endpoint without fluid support, and
 * otherwise nothing.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.pump.FluidFilterContainer;

public final class RemotePumpUpgradeContainer
		extends PriorityLinkedStorageUpgradeContainer<RemotePumpUpgradeWrapper, RemotePumpUpgradeContainer> {
	/**
	 * These keys must match on both sides: sendBoolean writes them and handleSettingsPacket reads
	 * them.
	 */
	private static final String DATA_IS_INPUT = "pumpIsInput";
	private static final String DATA_HAND = "pumpInteractWithHand";
	private static final String DATA_WORLD = "pumpInteractWithWorld";
	private static final String DATA_HANDLERS = "pumpInteractWithFluidHandlers";

	private final FluidFilterContainer fluidFilterContainer;

	public RemotePumpUpgradeContainer(Player player, int upgradeContainerId, RemotePumpUpgradeWrapper wrapper,
			UpgradeContainerType<RemotePumpUpgradeWrapper, RemotePumpUpgradeContainer> type) {
		super(player, upgradeContainerId, wrapper, type);
		// Built in the constructor after super, and the filter logic is read through a method
		// reference each time it is needed.
		fluidFilterContainer = new FluidFilterContainer(player, this, wrapper::getFluidFilterLogic);
	}

	public FluidFilterContainer getFluidFilterContainer() { return fluidFilterContainer; }
	public boolean isInput() { return upgradeWrapper.isInput(); }
	public boolean shouldInteractWithHand() { return upgradeWrapper.shouldInteractWithHand(); }
	public boolean shouldInteractWithWorld() { return upgradeWrapper.shouldInteractWithWorld(); }
	public boolean shouldInteractWithFluidHandlers() { return upgradeWrapper.shouldInteractWithFluidHandlers(); }
	public int getFluidFilterCount() { return upgradeWrapper.getFluidFilterCount(); }
	public boolean hasPendingReservation() { return upgradeWrapper.hasPendingReservation(); }

	/**
	 * A pending reservation takes precedence over the backend check.
	 */
	public Component getPumpStatus() {
		if (hasPendingReservation()) {
			return Component.translatable(
					"upgrade.sophisticated_backpacks_digital_storages_expansion.pump.pending");
		}
		// Only an endpoint whose backend id is "toms_storage" gets the unsupported-fluids message;
		// no endpoint, or any other backend, gives an empty component.
		return getEndpoint()
				.filter(endpoint -> "toms_storage".equals(endpoint.backendId()))
				.map(endpoint -> Component.translatable(
						"message.sophisticated_backpacks_digital_storages_expansion.unsupported_fluids"))
				.orElseGet(Component::empty);
	}

	/**
	 * Each toggle sends the negation of the current value: if isInput() is true, the packet
	 * carries false.
	 */
	public void toggleInput() { sendBoolean(DATA_IS_INPUT, !isInput()); }
	public void toggleHand() { sendBoolean(DATA_HAND, !shouldInteractWithHand()); }
	public void toggleWorld() { sendBoolean(DATA_WORLD, !shouldInteractWithWorld()); }
	public void toggleHandlers() { sendBoolean(DATA_HANDLERS, !shouldInteractWithFluidHandlers()); }

	private void sendBoolean(String key, boolean value) {
		sendDataToServer(() -> {
			CompoundTag data = new CompoundTag();
			data.putBoolean(key, value);
			return data;
		});
	}

	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		super.handleSettingsPacket(data);
		fluidFilterContainer.handlePacket(data);
		// A packet may hold several keys, and each one present is applied independently; the false
		// fallback is used only when the stored value cannot be read as a boolean.
		if (data.contains(DATA_IS_INPUT)) upgradeWrapper.setIsInput(data.getBooleanOr(DATA_IS_INPUT, false));
		if (data.contains(DATA_HAND)) upgradeWrapper.setInteractWithHand(data.getBooleanOr(DATA_HAND, false));
		if (data.contains(DATA_WORLD)) upgradeWrapper.setInteractWithWorld(data.getBooleanOr(DATA_WORLD, false));
		if (data.contains(DATA_HANDLERS)) upgradeWrapper.setInteractWithFluidHandlers(data.getBooleanOr(DATA_HANDLERS, false));
	}

	@Override
	protected void handleAction(String actionName, UpgradeOperationContext context) {}
}
