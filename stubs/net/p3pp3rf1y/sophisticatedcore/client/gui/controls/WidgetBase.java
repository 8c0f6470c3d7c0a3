/* Stand-in for the host's WidgetBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** A GUI widget: a rectangle at (x, y) of a given size that may be hidden. Drawing does nothing in the stand-in. */
public abstract class WidgetBase implements GuiEventListener {
	protected int x;
	protected int y;
	protected final Minecraft minecraft;
	protected final Font font;
	protected boolean visible = true;
	private int width;
	private int height;

	protected WidgetBase(Position position, Dimension dimension) {
		this.x = position.x();
		this.y = position.y();
		this.width = dimension.width();
		this.height = dimension.height();
		this.minecraft = Minecraft.getInstance();
		this.font = minecraft.font;
	}

	public int getX() { return x; }

	public int getY() { return y; }

	public int getWidth() { return width; }

	public int getHeight() { return height; }

	public void setPosition(Position position) {
		this.x = position.x();
		this.y = position.y();
	}

	protected void updateDimensions(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean isVisible() { return visible; }

	public void setVisible(boolean visible) { this.visible = visible; }

	/** Draws the background, then the widget, and only while visible. */
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
		if (!visible) {
			return;
		}
		extractBg(guiGraphics, minecraft, mouseX, mouseY);
		extractWidget(guiGraphics, mouseX, mouseY, partialTicks);
	}

	protected abstract void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY);

	protected abstract void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks);

	public void extractTooltip(Screen screen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		return false;
	}

	public boolean keyPressed(KeyEvent event) {
		return false;
	}

	public boolean charTyped(CharacterEvent event) {
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return false;
	}

	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return false;
	}

	public void updateNarration(NarrationElementOutput narrationElementOutput) {
	}
}
