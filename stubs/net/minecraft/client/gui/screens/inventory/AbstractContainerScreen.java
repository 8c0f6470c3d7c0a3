/* Stand-in for the host's AbstractContainerScreen: only the members this mod calls. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen showing a menu: an imageWidth x imageHeight GUI centred at (leftPos, topPos) on init. */
public class AbstractContainerScreen extends Screen {
	protected final AbstractContainerMenu menu;
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int leftPos;
	protected int topPos;

	public AbstractContainerScreen(AbstractContainerMenu menu) {
		this.menu = menu;
	}

	@Override
	protected void init() {
		this.leftPos = (this.width - this.imageWidth) / 2;
		this.topPos = (this.height - this.imageHeight) / 2;
	}

	public AbstractContainerMenu getMenu() { return menu; }

	public int getGuiLeft() { return leftPos; }

	public int getGuiTop() { return topPos; }

	public int getXSize() { return imageWidth; }

	public int getYSize() { return imageHeight; }
}
