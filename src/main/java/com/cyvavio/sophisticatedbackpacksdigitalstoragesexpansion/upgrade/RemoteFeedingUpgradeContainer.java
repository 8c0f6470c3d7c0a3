/*
 * Menu-side container for the remote feeding upgrade. The setters do not change state directly:
 * they send a small tag through sendDataToServer, and the server applies it in
 * handleSettingsPacket by writing to the wrapper. The getters read straight from the wrapper, so
 * they reflect the saved upgrade data. Filter slot edits travel in the same settings packet
 * through the filter logic container.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer;
import net.p3pp3rf1y.sophisticatedcore.upgrades.feeding.HungerLevel;

public final class RemoteFeedingUpgradeContainer
		extends PriorityLinkedStorageUpgradeContainer<RemoteFeedingUpgradeWrapper, RemoteFeedingUpgradeContainer> {
	private static final String DATA_HUNGER_LEVEL = "feedAtHungerLevel";
	private static final String DATA_FEED_WHEN_HURT = "feedImmediatelyWhenHurt";

	/**
	 * The supplier looks up the wrapper's filter logic only when the filter container needs it,
	 * and filter slots are registered into this menu's slot list through slots::add.
	 */
	private final FilterLogicContainer<FilterLogic> filterLogicContainer =
			new FilterLogicContainer<>(() -> upgradeWrapper.getFilterLogic(), this, slots::add);

	public RemoteFeedingUpgradeContainer(Player player, int containerId, RemoteFeedingUpgradeWrapper wrapper,
	                                     UpgradeContainerType<RemoteFeedingUpgradeWrapper, RemoteFeedingUpgradeContainer> type) {
		super(player, containerId, wrapper, type);
	}

	public FilterLogicContainer<FilterLogic> getFilterLogicContainer() {
		return filterLogicContainer;
	}

	public HungerLevel getFeedAtHungerLevel() {
		return upgradeWrapper.getFeedAtHungerLevel();
	}

	public boolean shouldFeedImmediatelyWhenHurt() {
		return upgradeWrapper.shouldFeedImmediatelyWhenHurt();
	}

	public void setFeedAtHungerLevel(HungerLevel hungerLevel) {
		sendDataToServer(() -> {
			CompoundTag data = new CompoundTag();
			data.putString(DATA_HUNGER_LEVEL, hungerLevel.getSerializedName());
			return data;
		});
	}

	public void setFeedImmediatelyWhenHurt(boolean feedImmediately) {
		sendDataToServer(() -> {
			CompoundTag data = new CompoundTag();
			data.putBoolean(DATA_FEED_WHEN_HURT, feedImmediately);
			return data;
		});
	}

	/**
	 * The parent handler runs first. Each key is optional, so one packet may carry only a hunger
	 * level, only the hurt flag or only filter data, and absent keys leave the wrapper untouched.
	 */
	@Override
	protected void handleSettingsPacket(CompoundTag data) {
		super.handleSettingsPacket(data);
		filterLogicContainer.handlePacket(data);
		if (data.contains(DATA_HUNGER_LEVEL)) {
			upgradeWrapper.setFeedAtHungerLevel(HungerLevel.fromName(data.getStringOr(DATA_HUNGER_LEVEL, "")));
		}
		if (data.contains(DATA_FEED_WHEN_HURT)) {
			upgradeWrapper.setFeedImmediatelyWhenHurt(data.getBooleanOr(DATA_FEED_WHEN_HURT, false));
		}
	}

	@Override
	protected void handleAction(String action, UpgradeOperationContext context) {
	}
}
