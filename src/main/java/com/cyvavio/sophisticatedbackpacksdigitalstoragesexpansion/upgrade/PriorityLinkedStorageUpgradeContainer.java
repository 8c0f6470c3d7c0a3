/*
 * Adds the source priority setting to a linked storage upgrade's container: the client toggles it
 * and sends a settings packet, and the server applies that packet to its wrapper.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

/** Linked storage upgrade container with a persisted delivery priority setting. */
public abstract class PriorityLinkedStorageUpgradeContainer<W extends PriorityLinkedStorageUpgradeWrapper<W, ?>, C extends PriorityLinkedStorageUpgradeContainer<W, C>>
		extends LinkedStorageUpgradeContainer<W, C> {
	private static final String DATA_SOURCE_PRIORITY = "sourcePriority";

	protected PriorityLinkedStorageUpgradeContainer(Player player, int containerId, W wrapper,
			UpgradeContainerType<W, C> type) {
		super(player, containerId, wrapper, type);
	}

	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		// The priority travels as a boolean, true for BACKPACK_FIRST and false for NETWORK_FIRST;
		// a packet without the key leaves the setting unchanged.
		if (data.contains(DATA_SOURCE_PRIORITY))
			upgradeWrapper.setSourcePriority(data.getBooleanOr(DATA_SOURCE_PRIORITY, false)
					? SourcePriority.BACKPACK_FIRST : SourcePriority.NETWORK_FIRST);
	}

	public final SourcePriority getSourcePriority() {
		return upgradeWrapper.getSourcePriority();
	}

	public final void toggleSourcePriority() {
		// The new value is set on this side's wrapper at once and also sent to the server, which
		// applies it through handleSettingsPacket.
		SourcePriority next = getSourcePriority().next();
		upgradeWrapper.setSourcePriority(next);
		sendDataToServer(() -> {
			CompoundTag data = new CompoundTag();
			data.putBoolean(DATA_SOURCE_PRIORITY, next == SourcePriority.BACKPACK_FIRST);
			return data;
		});
	}
}
