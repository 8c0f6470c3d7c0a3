/* Stand-in for the host's FeedingUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.feeding;

import java.util.Map;

import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TranslationHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

/** The feeding tab's toggle definitions: one icon and tooltip per state. */
public class FeedingUpgradeTab {
	public static final ButtonDefinition.Toggle<HungerLevel> HUNGER_LEVEL = ButtonDefinitions.createToggleButtonDefinition(Map.of(
			HungerLevel.ANY, state(64, 64, "feed_at_hunger_level_any"),
			HungerLevel.HALF, state(80, 64, "feed_at_hunger_level_half"),
			HungerLevel.FULL, state(96, 64, "feed_at_hunger_level_full")));
	public static final ButtonDefinition.Toggle<Boolean> FEED_IMMEDIATELY_WHEN_HURT = ButtonDefinitions.createToggleButtonDefinition(
			ButtonDefinitions.getBooleanStateData(state(112, 64, "feed_immediately_when_hurt"), state(128, 64, "do_not_feed_immediately_when_hurt")));

	private FeedingUpgradeTab() {}

	private static ToggleButton.StateData state(int u, int v, String key) {
		return GuiHelper.getButtonStateData(new UV(u, v), TranslationHelper.INSTANCE.translUpgradeButton(key), Dimension.SQUARE_16, new Position(1, 1));
	}
}
