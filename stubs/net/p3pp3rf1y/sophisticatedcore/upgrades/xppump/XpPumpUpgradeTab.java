/* Stand-in for the host's XpPumpUpgradeTab: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.xppump;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TranslationHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

/** The XP pump tab's take/store button definitions: 18x18 buttons with a 16x16 icon. */
public class XpPumpUpgradeTab {
	private static final Identifier GUI_CONTROLS = Identifier.fromNamespaceAndPath("sophisticatedcore", "textures/gui/gui_controls.png");
	private static final TextureBlitData BACKGROUND = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(29, 0), new Dimension(18, 18));
	private static final TextureBlitData HOVERED_BACKGROUND = new TextureBlitData(GUI_CONTROLS, Dimension.SQUARE_256, new UV(47, 0), new Dimension(18, 18));

	public static final ButtonDefinition TAKE_ALL = button(64, 32, "take_all_experience");
	public static final ButtonDefinition TAKE = button(80, 32, "take_levels");
	public static final ButtonDefinition STORE = button(96, 32, "store_levels");
	public static final ButtonDefinition STORE_ALL = button(112, 32, "store_all_experience");

	private XpPumpUpgradeTab() {}

	private static ButtonDefinition button(int u, int v, String key) {
		return new ButtonDefinition(new Dimension(18, 18), BACKGROUND, HOVERED_BACKGROUND,
				new TextureBlitData(GuiHelper.ICONS, new Position(1, 1), Dimension.SQUARE_256, new UV(u, v), Dimension.SQUARE_16),
				Component.translatable(TranslationHelper.INSTANCE.translUpgradeButton(key)));
	}
}
