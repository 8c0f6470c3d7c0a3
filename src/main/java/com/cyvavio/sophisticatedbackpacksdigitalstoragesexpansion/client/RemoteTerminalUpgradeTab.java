/*
 * Builds the settings tab for the remote terminal upgrade, with a RemoteTerminalPanel sized by a
 * TerminalLayout computed from the unshifted screen geometry. onTabOpen moves the tab to the GUI
 * top, nudges the header widgets, requests the screen shift and opens a session if none exists.
 * onTabClose undoes each step in reverse, restores sibling tabs, closes the session and clears the
 * shift. While open, every render pass hides overlapping sibling tabs. The header-nudge flag is
 * shared with refreshOpenTabDimension so measurements are taken unnudged.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalLayout;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalUpgradeContainer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.Tab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTabControl;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ItemButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.Label;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/**
 * The Remote Terminal tab: hosts a {@link RemoteTerminalPanel} and, while open, moves to the top of
 * the GUI, requests the layout's screen shift, opens the terminal session and hides the sibling
 * tabs it overlaps.
 */
public final class RemoteTerminalUpgradeTab extends LinkedStorageUpgradeTab<RemoteTerminalUpgradeContainer> {

	/**
	 * Translation key prefix at package visibility, for sibling classes that build terminal keys.
	 */
	static final String TEXT = "gui.sophisticated_backpacks_digital_storages_expansion.terminal.";

	/**
	 * Passed to TerminalLayout.compute as the space reserved on the left.
	 */
	private static final int LEFT_RESERVED = 29;

	/**
	 * How far, in pixels, the header widgets are moved while the tab is open.
	 */
	private static final int WIDE_BORDER = 3;

	private final int closedY;

	// True while the header widgets are moved by WIDE_BORDER.
	private boolean headerNudged;
	private final TerminalLayout.Layout layout;
	private final RemoteTerminalPanel panel;

	public RemoteTerminalUpgradeTab(RemoteTerminalUpgradeContainer upgradeContainer, Position position,
			StorageScreenBase<?> screen) {
		super(upgradeContainer, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_terminal_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_terminal_upgrade.tooltip"));

		// Remembers the column position so closing can undo the move to the GUI top.
		this.closedY = this.y;
		// Use the unshifted left position so an already applied shift is not counted twice.
		this.layout = TerminalLayout.compute(screen.width, RemoteTerminalScreenShift.baseLeftPos(screen),
				screen.getXSize(), screen.getYSize(), LEFT_RESERVED);
		// The panel calls back when it resizes, so the tab dimension can be refreshed.
		this.panel = addHideableChild(new RemoteTerminalPanel(new Position(this.x, this.y), this.layout,
				upgradeContainer, screen, this::onPanelResized));
	}

	/**
	 * Temporarily undoes the header nudge while the open tab dimension is recomputed, so the moved
	 * header widgets do not skew the measurement.
	 */
	@Override
	protected void refreshOpenTabDimension() {
		boolean restore = headerNudged;
		if (restore) {
			nudgeHeader(false);
		}
		super.refreshOpenTabDimension();
		if (restore) {
			nudgeHeader(true);
		}
	}

	private void onPanelResized() {
		// A closed tab has no open dimension to refresh.
		if (isOpen) {
			refreshOpenTabDimension();
		}
	}

	@Override
	protected void moveSlotsToTab() {
		// No slots are moved.
	}

	@Override
	protected void onTabOpen() {
		super.onTabOpen();
		// Moves the tab to the top of the GUI so the panel has full height.
		setPosition(new Position(this.x, screen.getGuiTop()));
		nudgeHeader(true);
		RemoteTerminalScreenShift.request(screen, layout.shift());
		// Opening only when no client session exists avoids opening a duplicate.
		if (!getContainer().hasClientSession()) {
			getContainer().openSession();
		}
	}

	@Override
	protected void onTabClose() {
		// Restores the remembered column position if onTabOpen moved the tab.
		if (this.y != this.closedY) {
			setPosition(new Position(this.x, this.closedY));
		}
		panel.onClosed();
		nudgeHeader(false);
		super.onTabClose();
		// Show the sibling tabs hidden while the terminal was open.
		setSiblingsVisible(true);
		getContainer().closeSession();
		// Requesting 0 removes the stored shift and queues a re-layout back to the normal
		// position.
		RemoteTerminalScreenShift.request(screen, 0);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
		// Applied every frame while open, so sibling tabs added later are hidden as well.
		if (isOpen) {
			// Siblings are hidden every frame while open, and restored only in onTabClose.
			setSiblingsVisible(false);
		}
		super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
	}

	/**
	 * Moves the header's item buttons and labels by {@link #WIDE_BORDER} px, or back.  Idempotent:
	 * the {@code headerNudged} flag makes a repeated call for the same state a no-op.
	 */
	private void nudgeHeader(boolean wide) {
		if (headerNudged == wide) {
			return;
		}

		headerNudged = wide;
		int dx = wide ? WIDE_BORDER : -WIDE_BORDER;
		// Only ItemButton and Label children are moved, so the panel and other widgets stay in
		// place.
		for (GuiEventListener child : children()) {
			if (child instanceof ItemButton || child instanceof Label) {
				WidgetBase widget = (WidgetBase) child;
				widget.setPosition(new Position(widget.getX() + dx, widget.getY()));
			}
		}
	}

	/**
	 * Shows or hides the other settings tabs on the upgrade column.  Tabs whose top is at or below
	 * this tab's bottom always stay visible.
	 */
	private void setSiblingsVisible(boolean visible) {
		UpgradeSettingsTabControl control = screen.getUpgradeSettingsControl();
		if (control == null) {
			return;
		}

		int bottom = getBottomY();
		for (GuiEventListener child : control.children()) {
			if (child instanceof Tab tab && tab != this) {
				// A sibling is kept visible when its top is at or below this tab's bottom. For
				// example, with this tab's bottom at 200, a tab whose top is 210 stays shown while
				// one at 150 is hidden.
				tab.setVisible(visible || tab.getTopY() >= bottom);
			}
		}
	}
}
