/* Stand-in for the host's AlchemyUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

import java.util.Map;

import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TranslationHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

/** The alchemy tab's toggle definitions: one icon and tooltip per state. */
public class AlchemyUpgradeTab {
	public static final ButtonDefinition.Toggle<Boolean> ANY_EFFECT_MISSING = booleanToggle(0, 96, "match_all_effects", 16, 96, "match_any_effect");
	public static final ButtonDefinition.Toggle<Boolean> MATCH_DURATION = booleanToggle(32, 96, "match_effect_duration", 48, 96, "ignore_effect_duration");
	public static final ButtonDefinition.Toggle<Boolean> MATCH_AMPLIFIER = booleanToggle(64, 96, "match_effect_amplifier", 80, 96, "ignore_effect_amplifier");
	public static final ButtonDefinition.Toggle<AlchemyCondition> ALCHEMY_CONDITION = ButtonDefinitions.createToggleButtonDefinition(Map.of(
			AlchemyCondition.NEVER, state(176, 64, "alchemy_condition_never"),
			AlchemyCondition.ALWAYS, state(192, 64, "alchemy_condition_always"),
			AlchemyCondition.HURT, state(208, 64, "alchemy_condition_hurt")));

	private AlchemyUpgradeTab() {}

	private static ButtonDefinition.Toggle<Boolean> booleanToggle(int onU, int onV, String onKey, int offU, int offV, String offKey) {
		return ButtonDefinitions.createToggleButtonDefinition(ButtonDefinitions.getBooleanStateData(state(onU, onV, onKey), state(offU, offV, offKey)));
	}

	private static ToggleButton.StateData state(int u, int v, String key) {
		return GuiHelper.getButtonStateData(new UV(u, v), TranslationHelper.INSTANCE.translUpgradeButton(key), Dimension.SQUARE_16, new Position(1, 1));
	}
}
