/*
 * Draws a 12x12 button whose icon follows the current Target from the target supplier, plus a
 * three-line tooltip: the source description from sourceKey, an arrow with the target label in
 * yellow, and a toggle hint. Clicks go to onClick; the button does not change the target itself.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

import org.joml.Matrix3x2fStack;

/**
 * Small corner button showing where shift-clicked items from one side of the
 * terminal go. The network target shows the network's icon item, the others
 * the standard player/backpack icons.
 */
final class TerminalShiftButton extends ButtonBase {
	enum Target {
		PLAYER, BACKPACK, NETWORK;

		/**
		 * Builds the key from the lowercased constant name, so NETWORK gives
		 * "...terminal.place.network"; Locale.ROOT keeps this independent of the user's locale.
		 */
		Component label() {
			return Component.translatable(
					"gui.sophisticated_backpacks_digital_storages_expansion.terminal.place." + name().toLowerCase(Locale.ROOT));
		}
	}

	/**
	 * Each icon is a 12x12 region of the 256x256 icon sheet.
	 */
	private static final TextureBlitData PLAYER_ICON = new TextureBlitData(GuiHelper.ICONS, Dimension.SQUARE_256, new UV(12, 156), Dimension.SQUARE_12);
	private static final TextureBlitData BACKPACK_ICON = new TextureBlitData(GuiHelper.ICONS, Dimension.SQUARE_256, new UV(0, 144), Dimension.SQUARE_12);

	/**
	 * Suffix of the translation key for the tooltip's first line.
	 */
	private final String sourceKey;
	private final Supplier<Target> target;
	/**
	 * Called only when the target is NETWORK, on each draw.
	 */
	private final Supplier<ItemStack> networkIcon;

	TerminalShiftButton(Position position, String sourceKey, Supplier<Target> target, Supplier<ItemStack> networkIcon, IntConsumer onClick) {
		super(position, Dimension.SQUARE_12, onClick);
		this.sourceKey = sourceKey;
		this.target = target;
		this.networkIcon = networkIcon;
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
		GuiHelper.blit(guiGraphics, x, y, isMouseOver(mouseX, mouseY)
				? GuiHelper.SMALL_BUTTON_HOVERED_BACKGROUND
				: GuiHelper.SMALL_BUTTON_BACKGROUND);
	}

	@Override
	protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
		switch (target.get()) {
			case PLAYER -> GuiHelper.blit(guiGraphics, x, y, PLAYER_ICON);
			case BACKPACK -> GuiHelper.blit(guiGraphics, x, y, BACKPACK_ICON);
			case NETWORK -> {
				// Scale the item to the 10px interior (fakeItem is 16px).
				Matrix3x2fStack pose = guiGraphics.pose();
				// The push/pop pair confines the translate and scale to this one item.
				pose.pushMatrix();
				pose.translate(x + 1, y + 1);
				// 10/16 = 0.625 shrinks the 16px item to 10px; the (1,1) offset leaves a 1px
				// border inside the 12px button.
				pose.scale(10f / 16f, 10f / 16f);
				guiGraphics.fakeItem(networkIcon.get(), 0, 0);
				pose.popMatrix();
			}
		}
	}

	@Override
	public void extractTooltip(Screen screen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
		// The visible check keeps a hidden button from showing a tooltip.
		if (visible && isMouseOver(mouseX, mouseY)) {
			guiGraphics.setComponentTooltipForNextFrame(font,
					List.of(Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.terminal.shift." + sourceKey),
							Component.literal("→ ").append(target.get().label()).withStyle(ChatFormatting.YELLOW),
							Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.terminal.shift.toggle")
									.withStyle(ChatFormatting.DARK_GRAY)),
					mouseX, mouseY);
		}
	}

	@Override
	public void updateNarration(NarrationElementOutput narrationElementOutput) {}
}
