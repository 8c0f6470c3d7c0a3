/* Stand-in for the host's Tab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.CompositeWidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/**
 * A side tab that is a small square while closed and, while open, grows to enclose its hideable
 * children, which are shown only while the tab is open.
 */
public abstract class Tab extends CompositeWidgetBase<WidgetBase> {
	private static final int DEFAULT_SIZE = 24;
	private static final int PADDING = 4;

	private final Component tabLabel;
	private final Component closedTooltip;
	private final List<WidgetBase> hideableChildren = new ArrayList<>();
	protected boolean isOpen = false;
	/** The tab is drawn only while it is visible. */
	protected final BooleanSupplier shouldRender = () -> visible;
	protected Dimension openTabDimension = new Dimension(DEFAULT_SIZE, DEFAULT_SIZE);

	protected Tab(Position position, Component tabLabel, Component closedTooltip) {
		super(position, new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
		this.tabLabel = tabLabel;
		this.closedTooltip = closedTooltip;
	}

	public Component getTabLabel() {
		return tabLabel;
	}

	public Component getClosedTooltip() {
		return closedTooltip;
	}

	/** Adds a child shown only while the tab is open and widens the open tab to enclose it. */
	protected <U extends WidgetBase> U addHideableChild(U widget) {
		hideableChildren.add(widget);
		widget.setVisible(isOpen);
		addChild(widget);
		openTabDimension = new Dimension(
				Math.max(openTabDimension.width(), widget.getX() - x + widget.getWidth() + PADDING),
				Math.max(openTabDimension.height(), widget.getY() - y + widget.getHeight() + PADDING));
		return widget;
	}

	/** Adds a child shown only while the tab is open, leaving the open size as it is. */
	protected <U extends WidgetBase> U addHideableChildWithoutSizing(U widget) {
		hideableChildren.add(widget);
		widget.setVisible(isOpen);
		addChild(widget);
		return widget;
	}

	protected void setHeight(int height) {
		updateDimensions(getWidth(), height);
	}

	/** Called once per client tick while the screen is open. */
	public void tick() {
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open) {
		if (isOpen == open) {
			return;
		}
		isOpen = open;
		hideableChildren.forEach(child -> child.setVisible(open));
		if (open) {
			updateDimensions(openTabDimension.width(), openTabDimension.height());
			onTabOpen();
		} else {
			updateDimensions(DEFAULT_SIZE, DEFAULT_SIZE);
			onTabClose();
		}
	}

	protected void onTabOpen() {
	}

	protected void onTabClose() {
	}

	/** Re-measures the open tab around its hideable children as they are now; an open tab takes the new size. */
	protected void refreshOpenTabDimension() {
		int width = DEFAULT_SIZE;
		int height = DEFAULT_SIZE;
		for (WidgetBase child : hideableChildren) {
			width = Math.max(width, child.getX() - x + child.getWidth() + PADDING);
			height = Math.max(height, child.getY() - y + child.getHeight() + PADDING);
		}
		openTabDimension = new Dimension(width, height);
		if (isOpen) {
			updateDimensions(width, height);
		}
	}

	public int getTopY() {
		return y;
	}

	public int getBottomY() {
		return y + getHeight();
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
		// No renderer in the stand-in.
	}
}
