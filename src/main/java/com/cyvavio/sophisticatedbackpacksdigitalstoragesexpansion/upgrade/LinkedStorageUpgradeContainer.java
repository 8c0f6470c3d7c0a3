/*
 * Base screen container for linked upgrades, handling client packets on the server. A packet is
 * dropped unless it comes from a server player whose current menu yields an
 * UpgradeOperationContext. Settings data is applied first, then session handling, which may
 * consume the packet, then a named action. The named action runs only while the upgrade is enabled
 * and at most once per game tick. sendAction builds the client side of that action packet.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.NbtChecks;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public abstract class LinkedStorageUpgradeContainer<W extends LinkedStorageUpgradeWrapper<?, ?>, C extends LinkedStorageUpgradeContainer<W, C>> extends UpgradeContainerBase<W, C> {
	private static final String ACTION = "remoteStorageAction";
	/**
	 * Kept per container instance. Long.MIN_VALUE means the first action is never mistaken for a
	 * repeat in the same tick.
	 */
	private long lastOperationTick = Long.MIN_VALUE;

	protected LinkedStorageUpgradeContainer(Player player, int upgradeContainerId, W upgrade, UpgradeContainerType<W, C> type) {
		super(player, upgradeContainerId, upgrade, type);
	}

	@Override
	public final void handlePacket(CompoundTag data) {
		if (!(player instanceof ServerPlayer serverPlayer))
			return;
		Optional<UpgradeOperationContext> context = UpgradeOperationContext.fromCurrentMenu(serverPlayer, this);
		if (context.isEmpty())
			return;
		// Settings are applied even if the upgrade is disabled or an action in the same packet is
		// later dropped.
		handleSettingsPacket(data);
		if (handleSessionPacket(data, context.get()))
			return;
		if (!NbtChecks.has(data, ACTION, Tag.TAG_STRING))
			return;

		String action = data.getStringOr(ACTION, "");
		// A disabled upgrade answers with a message shown in the action bar instead of running the
		// action.
		if (!upgradeWrapper.isEnabled()) {
			serverPlayer.sendSystemMessage(Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.disabled"), true);
			return;
		}

		// At most one action per game tick
		long tick = serverPlayer.level().getGameTime();
		// A second action in the same tick is discarded, not queued.
		if (lastOperationTick == tick)
			return;
		lastOperationTick = tick;
		handleAction(action, context.get());
	}

	/**
	 * Hook for subclasses that store settings. The default ignores the data.
	 */
	protected void handleSettingsPacket(CompoundTag data) {}

	/**
	 * Returning true ends handling, so no action runs for that packet.
	 */
	protected boolean handleSessionPacket(CompoundTag data, UpgradeOperationContext context) {
		return false;
	}

	protected abstract void handleAction(String action, UpgradeOperationContext context);

	protected final void sendAction(String action) {
		sendDataToServer(() -> {
			CompoundTag data = new CompoundTag();
			data.putString(ACTION, action);
			return data;
		});
	}

	public final Optional<StorageEndpoint> getEndpoint() {
		return upgradeWrapper.getEndpoint();
	}
}
