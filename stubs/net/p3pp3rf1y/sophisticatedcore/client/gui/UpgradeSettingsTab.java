/* Stand-in for the host's UpgradeSettingsTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** Settings tab of one upgrade, bound to that upgrade's container; opening it moves the container's slots into the tab. */
public abstract class UpgradeSettingsTab<C> extends Tab {
	private final C upgradeContainer;
	protected final StorageScreenBase<?> screen;

	protected UpgradeSettingsTab(C upgradeContainer, Position position, StorageScreenBase<?> screen, Component tabLabel, Component closedTooltip) {
		super(position, tabLabel, closedTooltip);
		this.upgradeContainer = upgradeContainer;
		this.screen = screen;
	}

	public C getContainer() {
		return upgradeContainer;
	}

	protected abstract void moveSlotsToTab();

	@Override
	protected void onTabOpen() {
		super.onTabOpen();
		moveSlotsToTab();
	}
}
