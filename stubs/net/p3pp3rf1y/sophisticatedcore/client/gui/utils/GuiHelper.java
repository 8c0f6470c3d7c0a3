/* Stand-in for the host's GuiHelper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;

/** Shared GUI textures and drawing helpers; drawing does nothing in the stand-in. */
public class GuiHelper {
	private static final Identifier GUI_CONTROLS = Identifier.fromNamespaceAndPath("sophisticatedcore", "textures/gui/gui_controls.png");
	public static final Identifier ICONS = Identifier.fromNamespaceAndPath("sophisticatedcore", "textures/gui/icons.png");
	public static final TextureBlitData SMALL_BUTTON_BACKGROUND = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(29, 18), Dimension.SQUARE_12);
	public static final TextureBlitData SMALL_BUTTON_HOVERED_BACKGROUND = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(41, 18), Dimension.SQUARE_12);

	private GuiHelper() {}

	public static void blit(GuiGraphicsExtractor guiGraphics, int x, int y, TextureBlitData texData) {
		// No renderer in the stand-in.
	}

	public static void renderControlBackground(GuiGraphicsExtractor guiGraphics, int x, int y, int renderWidth, int renderHeight) {
		// No renderer in the stand-in.
	}

	public static void renderSlotsBackground(GuiGraphicsExtractor guiGraphics, int x, int y, int slotsInRow, int rows) {
		// No renderer in the stand-in.
	}

	public static ToggleButton.StateData getButtonStateData(UV uv, Dimension dimension, Position offset, Component... tooltip) {
		return new ToggleButton.StateData(new TextureBlitData(ICONS, offset, Dimension.SQUARE_256, uv, dimension), tooltip);
	}

	public static ToggleButton.StateData getButtonStateData(UV uv, String tooltipKey, Dimension dimension, Position offset) {
		return getButtonStateData(uv, dimension, offset, Component.translatable(tooltipKey));
	}

	public static ToggleButton.StateData getButtonStateData(UV uv, String tooltipKey, Dimension dimension) {
		return getButtonStateData(uv, tooltipKey, dimension, new Position(0, 0));
	}
}
