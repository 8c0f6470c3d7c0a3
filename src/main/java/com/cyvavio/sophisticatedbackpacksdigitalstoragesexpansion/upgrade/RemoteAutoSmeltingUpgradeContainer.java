/*
 * Menu for the remote auto-smelting upgrade that adds two settings, source priority and fuel batch
 * size, on top of the base auto-cooking menu. The client-side toggles change the wrapper at once
 * and then send the new value in a tag. handlePacket applies the same keys on the server. The
 * getters read straight through to the upgrade wrapper.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.cooking.RemoteCookingPlanner;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeContainer;

public final class RemoteAutoSmeltingUpgradeContainer extends AutoCookingUpgradeContainer<SmeltingRecipe, RemoteAutoSmeltingUpgradeWrapper> {
	private static final String DATA_SOURCE_PRIORITY = "sourcePriority";
	private static final String DATA_FUEL_BATCH = "fuelBatch";

	public RemoteAutoSmeltingUpgradeContainer(Player player, int containerId, RemoteAutoSmeltingUpgradeWrapper upgradeWrapper, UpgradeContainerType<RemoteAutoSmeltingUpgradeWrapper, AutoCookingUpgradeContainer<SmeltingRecipe, RemoteAutoSmeltingUpgradeWrapper>> type) {
		super(player, containerId, upgradeWrapper, type);
	}

	@Override
	public void handlePacket(CompoundTag data) {
		// Settings change only on the server, and only while UpgradeOperationContext accepts the
		// player's current menu; otherwise the whole packet, base fields included, is ignored.
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return;
		}
		if (UpgradeOperationContext.fromCurrentMenu(serverPlayer, this).isEmpty()) {
			return;
		}
		super.handlePacket(data);
		if (data.contains(DATA_SOURCE_PRIORITY)) {
			// The boolean encodes the priority: true selects BACKPACK_FIRST, while false or a
			// non-boolean value selects NETWORK_FIRST.
			upgradeWrapper.setSourcePriority(data.getBooleanOr(DATA_SOURCE_PRIORITY, false) ? SourcePriority.BACKPACK_FIRST : SourcePriority.NETWORK_FIRST);
		}
		if (data.contains(DATA_FUEL_BATCH)) {
			// A value of the wrong type is passed on as 0.
			upgradeWrapper.setFuelBatch(data.getIntOr(DATA_FUEL_BATCH, 0));
		}
	}

	public Optional<StorageEndpoint> getEndpoint() {
		return upgradeWrapper.getEndpoint();
	}

	public SourcePriority getSourcePriority() {
		return upgradeWrapper.getSourcePriority();
	}

	/**
	 * Applies the next priority locally first, then sends it so that the server's handlePacket
	 * sets the same value.
	 */
	public void toggleSourcePriority() {
		SourcePriority next = getSourcePriority().next();
		upgradeWrapper.setSourcePriority(next);
		sendDataToServer(() -> {
			CompoundTag data = new CompoundTag();
			data.putBoolean(DATA_SOURCE_PRIORITY, next == SourcePriority.BACKPACK_FIRST);
			return data;
		});
	}

	public int getFuelBatch() {
		return upgradeWrapper.getFuelBatch();
	}

	public void cycleFuelBatch() {
		// RemoteCookingPlanner gives the next batch size, which is sent as an int under the
		// fuelBatch key.
		int next = RemoteCookingPlanner.nextBatch(getFuelBatch());
		upgradeWrapper.setFuelBatch(next);
		sendDataToServer(() -> {
			CompoundTag data = new CompoundTag();
			data.putInt(DATA_FUEL_BATCH, next);
			return data;
		});
	}

	public boolean hasPendingDelivery() {
		return upgradeWrapper.hasPendingDelivery();
	}
}
