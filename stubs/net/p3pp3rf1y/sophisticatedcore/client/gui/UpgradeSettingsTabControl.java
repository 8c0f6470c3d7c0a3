/* Stand-in for the host's UpgradeSettingsTabControl: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.CompositeWidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** The column of upgrade settings tabs on a storage screen; its children are the tabs. */
public class UpgradeSettingsTabControl extends CompositeWidgetBase<Tab> {
	public UpgradeSettingsTabControl(Position position) {
		super(position, new Dimension(0, 0));
	}

	/** Adds a tab to the column. */
	public <T extends Tab> T addTab(T tab) {
		return addChild(tab);
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
	}
}
