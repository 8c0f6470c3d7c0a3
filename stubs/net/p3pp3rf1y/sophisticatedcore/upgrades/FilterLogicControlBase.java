/* Stand-in for the host's FilterLogicControlBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.CompositeWidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

/**
 * A grid of 18 px filter slots, slotsPerRow wide, under a row of match buttons when any are shown.
 * moveSlotsToView places the container's filter slots on the grid cells (slot positions are relative to the GUI origin).
 */
public abstract class FilterLogicControlBase extends CompositeWidgetBase<WidgetBase> {
	private static final int SLOT_SIZE = 18;
	private static final int MATCH_BUTTONS_HEIGHT = 21;
	protected final StorageScreenBase<?> screen;
	protected final int slotsPerRow;
	/** Distance from the control's top to the first slot row. */
	protected final int slotsTopYOffset;
	private final List<Slot> filterSlots;

	protected FilterLogicControlBase(StorageScreenBase<?> screen, Position position, List<Slot> filterSlots, int slotsPerRow, MatchButton... showMatchButtons) {
		super(position, new Dimension(0, 0));
		this.screen = screen;
		this.filterSlots = filterSlots;
		this.slotsPerRow = slotsPerRow;
		this.slotsTopYOffset = showMatchButtons.length > 0 ? MATCH_BUTTONS_HEIGHT : 0;
		int rows = (filterSlots.size() + slotsPerRow - 1) / slotsPerRow;
		updateDimensions(Math.max(slotsPerRow, showMatchButtons.length) * SLOT_SIZE, slotsTopYOffset + rows * SLOT_SIZE);
	}

	public void moveSlotsToView() {
		for (int i = 0; i < filterSlots.size(); i++) {
			Slot slot = filterSlots.get(i);
			slot.x = x - screen.getGuiLeft() + 1 + (i % slotsPerRow) * SLOT_SIZE;
			slot.y = y - screen.getGuiTop() + slotsTopYOffset + 1 + (i / slotsPerRow) * SLOT_SIZE;
		}
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
	}

	/** Match settings that can get a button above the slots. */
	public enum MatchButton {
		ALLOW_LIST
	}
}
