/* Stand-in for the host's CompositeWidgetBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/** A widget made of child widgets; drawing and input are passed on to the children. */
public abstract class CompositeWidgetBase<T extends WidgetBase> extends WidgetBase {
	protected final List<T> children = new ArrayList<>();

	protected CompositeWidgetBase(Position position, Dimension dimension) {
		super(position, dimension);
	}

	protected <U extends T> U addChild(U child) {
		children.add(child);
		return child;
	}

	public List<? extends GuiEventListener> children() {
		return children;
	}

	@Override
	protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
		for (T child : children) {
			child.extractRenderState(guiGraphics, mouseX, mouseY, partialTicks);
		}
	}

	@Override
	public void extractTooltip(Screen screen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
		super.extractTooltip(screen, guiGraphics, mouseX, mouseY);
		for (T child : children) {
			if (child.isVisible()) {
				child.extractTooltip(screen, guiGraphics, mouseX, mouseY);
			}
		}
	}

	/**
	 * Only clicks and scrolls are passed on to children in this stub; key, character, drag and
	 * release events fall to WidgetBase and return false, whereas the host's composite passes
	 * those on too.
	 */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		for (T child : children) {
			if (child.isVisible() && child.mouseClicked(event, doubleClick)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		for (T child : children) {
			if (child.isVisible() && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void updateNarration(NarrationElementOutput narrationElementOutput) {
	}
}
