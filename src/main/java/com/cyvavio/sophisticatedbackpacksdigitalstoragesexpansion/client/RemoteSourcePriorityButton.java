/*
 * Defines a two-state toggle button for the backpack-versus-network source priority. A static
 * definition maps each SourcePriority value to a 16×16 texture region and a translated label.
 * create wraps that definition in a ToggleButton whose shown state comes from a supplier and whose
 * click runs a supplied toggle action. The class itself holds no state.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

/**
 * Toggle for the backpack-vs-network source priority: a getter/toggle pair passed to a
 * {@link ToggleButton}.
 */
final class RemoteSourcePriorityButton {

	/**
	 * Each state uses the 16×16 region at UV (128,48) or (144,48), drawn at a 1,1 offset, with its
	 * own translated tooltip.
	 */
	private static final ButtonDefinition.Toggle<SourcePriority> DEFINITION = ButtonDefinitions.createToggleButtonDefinition(Map.of(
			SourcePriority.NETWORK_FIRST,
			GuiHelper.getButtonStateData(new UV(128, 48), Dimension.SQUARE_16, new Position(1, 1),
					Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.network_first")),
			SourcePriority.BACKPACK_FIRST,
			GuiHelper.getButtonStateData(new UV(144, 48), Dimension.SQUARE_16, new Position(1, 1),
					Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.backpack_first"))));

	private RemoteSourcePriorityButton() {}

	static ToggleButton<SourcePriority> create(Position position, Supplier<SourcePriority> getPriority, Runnable togglePriority) {
		// The button's argument is ignored on click, and the shown state is read through
		// getPriority rather than stored.
		return new ToggleButton<>(position, DEFINITION, b -> togglePriority.run(), getPriority);
	}
}
