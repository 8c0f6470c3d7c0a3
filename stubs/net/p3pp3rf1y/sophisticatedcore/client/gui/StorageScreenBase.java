/* Stand-in for the host's StorageScreenBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** Screen of a storage container menu of type S. */
public class StorageScreenBase<S> extends AbstractContainerScreen {
	private UpgradeSettingsTabControl settingsTabControl;
	private WidgetBase modalOverlay;

	public StorageScreenBase(AbstractContainerMenu menu) {
		super(menu);
	}

	/** Lays the GUI out and puts the upgrade settings tabs along its right edge. */
	@Override
	protected void init() {
		super.init();
		settingsTabControl = new UpgradeSettingsTabControl(new Position(leftPos + imageWidth, topPos + 4));
	}

	/** A widget shown above the whole screen that takes all input while set; null removes it. */
	public void setModalOverlay(WidgetBase overlay) {
		modalOverlay = overlay;
	}

	/** While an overlay is set, a mouse click goes to it alone. */
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		return modalOverlay != null && modalOverlay.mouseClicked(event, doubleClick);
	}

	/** The settings tab column, or null before the first init. */
	public UpgradeSettingsTabControl getUpgradeSettingsControl() {
		return settingsTabControl;
	}
}
