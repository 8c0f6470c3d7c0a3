/* Stand-in for the host's GuiGraphicsExtractor: only the members this mod calls. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/** Collects what a GUI frame draws. There is no renderer here, so drawing calls do nothing; the pose stack is real. */
public class GuiGraphicsExtractor {
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

	public Matrix3x2fStack pose() {
		return pose;
	}

	public void fill(int minX, int minY, int maxX, int maxY, int color) {
	}

	/** Starts a new layer drawn above everything drawn so far. */
	public void nextStratum() {
	}

	public void text(Font font, Component text, int x, int y, int color) {
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
	}

	public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
	}

	public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
	}

	public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
	}

	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
	}

	public void centeredText(Font font, String text, int x, int y, int color) {
	}

	public void setTooltipForNextFrame(Font font, Component text, int mouseX, int mouseY) {
	}

	public void item(ItemStack stack, int x, int y) {
	}

	public void fakeItem(ItemStack stack, int x, int y) {
	}

	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
	}

	public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int mouseX, int mouseY) {
	}

	public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
	}
}
