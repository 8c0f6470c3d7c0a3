/*
 * Draws a 12x12 button whose arrow points down while the descending supplier returns true and up
 * otherwise, with a tooltip naming the current order. The click goes to the IntConsumer passed in;
 * the button keeps no sort state of its own, so the owner must change what descending reports.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/**
 * Tiny corner toggle that flips the terminal's stack sort order.
 * Paints the direction ARROW itself (no item icon): a downward arrow for
 * descending, upward for ascending.
 */
final class TerminalDirectionButton extends ButtonBase {
	/**
	 * Opaque dark gray ARGB colour, used for both the arrow head and the stem.
	 */
	private static final int ARROW = 0xFF404040;

	/**
	 * Read at draw and tooltip time, so the arrow follows the sort order without the button being
	 * rebuilt.
	 */
	private final BooleanSupplier descending;

	TerminalDirectionButton(Position position, IntConsumer onClick, BooleanSupplier descending) {
		super(position, Dimension.SQUARE_12, onClick);
		this.descending = descending;
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
		// Swaps to the hovered background while the pointer is over the button.
		GuiHelper.blit(guiGraphics, x, y, isMouseOver(mouseX, mouseY)
				? GuiHelper.SMALL_BUTTON_HOVERED_BACKGROUND
				: GuiHelper.SMALL_BUTTON_BACKGROUND);
	}

	@Override
	protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
		boolean down = descending.getAsBoolean();
		int cx = x + 3; // left edge of the arrow head
		// The head is four 1px rows, where row i spans cx+inset to cx+7-inset, giving widths 7, 5,
		// 3, 1. A down arrow uses rows y+6 to y+9, widest at y+6 and tip at y+9. An up arrow uses
		// rows y+2 to y+5 with the widths reversed, tip at y+2.
		for (int i = 0; i < 4; i++) {
			// Down arrow: widest row on top, narrowing to the tip; up arrow the reverse.
			int inset = down ? i : 3 - i;
			int row = y + (down ? 2 + i + 4 : 2 + i);
			guiGraphics.fill(cx + inset, row, cx + 7 - inset, row + 1, ARROW);
		}
		// Arrow stem on the side opposite the tip.
		int stemTop = down ? y + 3 : y + 6;
		// The stem is 2px wide and 3 rows tall: y+3 to y+5 above a down head, or y+6 to y+8 below
		// an up head.
		guiGraphics.fill(x + 5, stemTop, x + 7, stemTop + 3, ARROW);
	}

	@Override
	public void extractTooltip(Screen screen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
		// The visible check keeps a hidden button from showing a tooltip.
		if (visible && isMouseOver(mouseX, mouseY)) {
			guiGraphics.setComponentTooltipForNextFrame(font, List.of(Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.terminal."
					+ (descending.getAsBoolean() ? "descending" : "ascending"))), mouseX, mouseY);
		}
	}

	@Override
	public void updateNarration(NarrationElementOutput narrationElementOutput) {}
}
