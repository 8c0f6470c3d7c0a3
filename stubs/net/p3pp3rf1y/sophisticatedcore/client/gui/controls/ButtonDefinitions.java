/* Stand-in for the host's ButtonDefinitions: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TranslationHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

public class ButtonDefinitions {
	private static final Identifier GUI_CONTROLS = Identifier.fromNamespaceAndPath("sophisticatedcore", "textures/gui/gui_controls.png");
	private static final Dimension SQUARE_18 = new Dimension(18, 18);
	private static final TextureBlitData BUTTON_BACKGROUND = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(29, 0), SQUARE_18);
	private static final TextureBlitData BUTTON_HOVERED_BACKGROUND = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(47, 0), SQUARE_18);

	public static final ButtonDefinition TRANSFER_TO_STORAGE = new ButtonDefinition(SQUARE_18, BUTTON_BACKGROUND, BUTTON_HOVERED_BACKGROUND,
			new TextureBlitData(GuiHelper.ICONS, new Position(1, 1), Dimension.SQUARE_256, new UV(32, 48), Dimension.SQUARE_16),
			Component.translatable(TranslationHelper.INSTANCE.translUpgradeButton("transfer_to_storage")));
	public static final ButtonDefinition TRANSFER_TO_INVENTORY = new ButtonDefinition(SQUARE_18, BUTTON_BACKGROUND, BUTTON_HOVERED_BACKGROUND,
			new TextureBlitData(GuiHelper.ICONS, new Position(1, 1), Dimension.SQUARE_256, new UV(48, 48), Dimension.SQUARE_16),
			Component.translatable(TranslationHelper.INSTANCE.translUpgradeButton("transfer_to_inventory")));

	private ButtonDefinitions() {}

	public static Map<Boolean, ToggleButton.StateData> getBooleanStateData(ToggleButton.StateData onStateData, ToggleButton.StateData offStateData) {
		return Map.of(true, onStateData, false, offStateData);
	}

	/** 18x18 toggle on the default button background. */
	public static <T> ButtonDefinition.Toggle<T> createToggleButtonDefinition(Map<T, ToggleButton.StateData> stateData) {
		return new ButtonDefinition.Toggle<>(SQUARE_18, BUTTON_BACKGROUND, BUTTON_HOVERED_BACKGROUND, stateData);
	}

	/** 12x12 toggle on the small button background. */
	public static <T> ButtonDefinition.Toggle<T> createSmallToggleButtonDefinition(Map<T, ToggleButton.StateData> stateData) {
		return new ButtonDefinition.Toggle<>(Dimension.SQUARE_12, GuiHelper.SMALL_BUTTON_BACKGROUND, GuiHelper.SMALL_BUTTON_HOVERED_BACKGROUND, stateData);
	}
}
