/* Stand-in for the host's BackpackButtonDefinitions: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.client.gui;

import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

/** The backpack's on/off toggles of its crafting tab. */
public class BackpackButtonDefinitions {
	private static final String BUTTONS = "gui.sophisticatedbackpacks.buttons.";

	public static final ButtonDefinition.Toggle<Boolean> SHIFT_CLICK_TARGET = ButtonDefinitions.createToggleButtonDefinition(
			ButtonDefinitions.getBooleanStateData(
					GuiHelper.getButtonStateData(new UV(32, 96), BUTTONS + "shift_click_into_backpack", Dimension.SQUARE_16, new Position(1, 1)),
					GuiHelper.getButtonStateData(new UV(48, 96), BUTTONS + "shift_click_into_inventory", Dimension.SQUARE_16, new Position(1, 1))));
	public static final ButtonDefinition.Toggle<Boolean> REFILL_CRAFTING_GRID = ButtonDefinitions.createToggleButtonDefinition(
			ButtonDefinitions.getBooleanStateData(
					GuiHelper.getButtonStateData(new UV(64, 96), BUTTONS + "refill_crafting_grid", Dimension.SQUARE_16, new Position(1, 1)),
					GuiHelper.getButtonStateData(new UV(80, 96), BUTTONS + "no_refill_crafting_grid", Dimension.SQUARE_16, new Position(1, 1))));

	private BackpackButtonDefinitions() {}
}
