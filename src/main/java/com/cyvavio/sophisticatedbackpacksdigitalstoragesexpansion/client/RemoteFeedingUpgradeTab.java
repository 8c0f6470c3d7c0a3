/*
 * Builds the client tab for the remote feeding upgrade. It stacks a filter control limited to
 * allow-list matching, a row of toggles and a source-priority control, followed by a connection
 * status line. The toggles cover the hunger threshold and feeding immediately when hurt. Every
 * control reads its state from the container through method references and writes changes back
 * through the container's setters. Each row's vertical position is computed from the height of the
 * row above it.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteFeedingUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControl;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControlBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.feeding.FeedingUpgradeTab;

public final class RemoteFeedingUpgradeTab extends LinkedStorageUpgradeTab<RemoteFeedingUpgradeContainer> {

	private final FilterLogicControl<?, ?> filterControl;

	public RemoteFeedingUpgradeTab(RemoteFeedingUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_feeding_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_feeding_upgrade.tooltip"));
		// Only the ALLOW_LIST match button is offered, so this filter exposes no other match mode.
		filterControl = addHideableChild(new FilterLogicControl<>(screen, new Position(x + 3, y + 24), container.getFilterLogicContainer(), 3,
				new FilterLogicControlBase.MatchButton[] { FilterLogicControlBase.MatchButton.ALLOW_LIST }));
		// The toggle row starts 6 px below the bottom of the filter control, whatever height that
		// control ends up with.
		int controlsY = filterControl.getY() + filterControl.getHeight() + 6;
		// Each click stores the next HungerLevel after the current one, cycling through the
		// levels.
		addHideableChild(new ToggleButton<>(new Position(x + 5, controlsY), FeedingUpgradeTab.HUNGER_LEVEL,
				b -> container.setFeedAtHungerLevel(container.getFeedAtHungerLevel().next()), container::getFeedAtHungerLevel));
		// Each click stores the negation of the current value.
		addHideableChild(new ToggleButton<>(new Position(x + 25, controlsY), FeedingUpgradeTab.FEED_IMMEDIATELY_WHEN_HURT,
				b -> container.setFeedImmediatelyWhenHurt(!container.shouldFeedImmediatelyWhenHurt()), container::shouldFeedImmediatelyWhenHurt));
		// This control takes a boolean instead of the enum; true means NETWORK_FIRST.
		addHideableChild(SourcePriorityControl.create(new Position(x + 5, controlsY + 20),
				() -> container.getSourcePriority() == SourcePriority.NETWORK_FIRST, container::toggleSourcePriority));
		// addConnectionStatus takes offsets from the tab origin, so the absolute controlsY is
		// converted back by subtracting y. The extra 26 places the status 6 px below the top of
		// the priority row, which is at controlsY + 20.
		addConnectionStatus(25, controlsY - y + 26);
	}

	@Override
	protected void moveSlotsToTab() {
		filterControl.moveSlotsToView();
	}
}
