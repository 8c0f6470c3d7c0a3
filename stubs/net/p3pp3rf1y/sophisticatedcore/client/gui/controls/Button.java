/* Stand-in for the host's Button: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;

/** A button drawn from a ButtonDefinition, with a replaceable tooltip. */
public class Button extends ButtonBase {
	private final TextureBlitData backgroundTexture;
	private final TextureBlitData hoveredBackgroundTexture;
	private final TextureBlitData foregroundTexture;
	private List<Component> tooltip;

	public Button(Position position, ButtonDefinition buttonDefinition, IntConsumer onClick) {
		super(position, buttonDefinition.getDimension(), onClick);
		this.backgroundTexture = buttonDefinition.getBackgroundTexture();
		this.hoveredBackgroundTexture = buttonDefinition.getHoveredBackgroundTexture();
		this.foregroundTexture = buttonDefinition.getForegroundTexture();
		this.tooltip = buttonDefinition.getTooltip();
	}

	public void setTooltip(List<Component> tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * This stub never draws the tooltip, because extractTooltip is not overridden and stays empty;
	 * the host's button shows this list while the mouse is over it.
	 */
	public List<Component> getTooltip() {
		return tooltip;
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
		GuiHelper.blit(guiGraphics, x, y, isMouseOver(mouseX, mouseY) ? hoveredBackgroundTexture : backgroundTexture);
	}

	@Override
	protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
		if (foregroundTexture != null) {
			GuiHelper.blit(guiGraphics, x, y, foregroundTexture);
		}
	}
}
