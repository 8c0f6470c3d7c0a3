/* Stand-in for the host's Label: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.function.IntSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** One line of text, as wide as the supplied width allows. */
public class Label extends WidgetBase {
	private static final int LINE_HEIGHT = 9;
	private final Component labelText;
	private final IntSupplier width;

	public Label(Position position, Component labelText, IntSupplier width) {
		super(position, new Dimension(width.getAsInt(), LINE_HEIGHT));
		this.labelText = labelText;
		this.width = width;
	}

	public Component getLabelText() {
		return labelText;
	}

	@Override
	public int getWidth() {
		return width.getAsInt();
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
	}

	/**
	 * Draws nothing in this stub, while the host's label draws its text.
	 */
	@Override
	protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
	}
}
