/*
 * Builds the settings tab of a remote XP pump upgrade, where each control reads its state from the
 * container and sends changes back through container setters. The constructor stacks controls
 * downward in rows: the direction toggle and level selector, an optional mending toggle, four
 * take/store buttons, then the source priority toggle, the connection status and the status line.
 * A local y accumulates the row offsets; it starts relative to the tab's top and is later switched
 * to an absolute screen coordinate. The take and store buttons rebuild their tooltips after each
 * scroll so the level count they show stays current.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteXpPumpUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.Button;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TranslationHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.AutomationDirection;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.XpPumpUpgradeTab;

/**
 * Tab of the Remote XP Pump: a linked storage tab hosting no slots, just the
 * direction/level/mending/take/store controls, the source priority toggle,
 * the connection status and the XP pump status line.
 */
public final class RemoteXpPumpUpgradeTab extends LinkedStorageUpgradeTab<RemoteXpPumpUpgradeContainer> {

	/**
	 * Maps each of the four automation directions to an icon region of the button texture and a
	 * translation key; the toggle shows whichever entry matches container::getDirection.
	 */
	private static final ButtonDefinition.Toggle<AutomationDirection> DIRECTION = ButtonDefinitions.createToggleButtonDefinition(Map.of(
			AutomationDirection.INPUT, state(144, 0, "xp_pump_input"),
			AutomationDirection.OUTPUT, state(128, 16, "xp_pump_output"),
			AutomationDirection.KEEP, state(96, 96, "xp_pump_keep"),
			AutomationDirection.OFF, state(240, 0, "xp_pump_off")
	));

	/**
	 * Boolean toggle built from the mend_items and do_not_mend_items states, with its current
	 * state read from container::shouldMendItems.
	 */
	private static final ButtonDefinition.Toggle<Boolean> MEND_ITEMS = ButtonDefinitions.createToggleButtonDefinition(ButtonDefinitions.getBooleanStateData(
			state(144, 32, "mend_items"),
			state(160, 32, "do_not_mend_items")
	));

	/**
	 * Kept as fields so the scroll overrides and setTakeTooltip/setStoreTooltip can replace their
	 * tooltips after construction.
	 */
	private final Button takeButton;
	private final Button storeButton;

	public RemoteXpPumpUpgradeTab(RemoteXpPumpUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_xp_pump_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_xp_pump_upgrade.tooltip"));

		// Pixel offset below the tab's top edge; each row of 18px controls advances it by 20.
		int y = 24;
		// A click sets the direction to getDirection().next(), and the toggle reads its shown
		// state back from getDirection.
		addHideableChild(new ToggleButton<>(new Position(x + 3, this.y + y), DIRECTION,
				button -> container.setDirection(container.getDirection().next()), container::getDirection));

		// A positive scroll delta raises the level by one, any other delta lowers it by one,
		// whatever the scroll magnitude; no bounds are applied here.
		addHideableChild(new LevelSelector(new Position(x + 21, this.y + y),
				() -> String.valueOf(container.getLevel()),
				delta -> container.setLevel(container.getLevel() + (delta > 0 ? 1 : -1))));
		y += 20;

		// The mending row is added only when the config allows it; without it the take/store row
		// sits 20px higher, so no gap is left.
		if (container.isMendingConfigEnabled()) {
			addHideableChild(new ToggleButton<>(new Position(x + 3, this.y + y), MEND_ITEMS,
					button -> container.setMendItems(!container.shouldMendItems()), container::shouldMendItems));
			y += 20;
		}

		// Four buttons at 18px steps (x+3, 21, 39, 57): take all, take levels, store levels, store
		// all.
		addHideableChild(new Button(new Position(x + 3, this.y + y), XpPumpUpgradeTab.TAKE_ALL, button -> container.takeAllExperience()));
		// Anonymous subclass so scrolling over the button changes the number of levels to take by
		// one per notch; returning true marks the scroll as consumed.
		takeButton = new Button(new Position(x + 21, this.y + y), XpPumpUpgradeTab.TAKE, button -> container.takeLevels()) {
			@Override
			public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
				container.setLevelsToTake(container.getLevelsToTake() + (scrollY > 0 ? 1 : -1));
				setTakeTooltip();
				return true;
			}
		};
		// Must run after takeButton is assigned, because setTakeTooltip dereferences that field.
		setTakeTooltip();
		addHideableChild(takeButton);
		// Mirrors the take button, but scrolling adjusts the levels to store and refreshes the
		// store tooltip.
		storeButton = new Button(new Position(x + 39, this.y + y), XpPumpUpgradeTab.STORE, button -> container.storeLevels()) {
			@Override
			public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
				container.setLevelsToStore(container.getLevelsToStore() + (scrollY > 0 ? 1 : -1));
				setStoreTooltip();
				return true;
			}
		};
		setStoreTooltip();
		addHideableChild(storeButton);
		addHideableChild(new Button(new Position(x + 57, this.y + y), XpPumpUpgradeTab.STORE_ALL, button -> container.storeAllExperience()));
		// Moves past the button row with one extra pixel of spacing before the priority toggle.
		y += 21;
		// NETWORK_FIRST is shown as the toggle's true state; a click calls toggleSourcePriority.
		ToggleButton<SourcePriority> priorityToggle = addHideableChild(SourcePriorityControl.create(
				new Position(x + 5, this.y + y),
				() -> container.getSourcePriority() == SourcePriority.NETWORK_FIRST,
				container::toggleSourcePriority));
		// From here on y is an absolute screen coordinate.
		y = priorityToggle.getY() + priorityToggle.getHeight() + 8;
		// addConnectionStatus takes an offset relative to the tab, so the absolute y is converted
		// back by subtracting this.y.
		addConnectionStatus(5, y - this.y);
		// The status line goes 14px below the connection status, using the absolute y directly.
		addHideableChild(new XpPumpStatusLabel(new Position(x + 5, y + 14), container));
	}

	/**
	 * Shows the current levels-to-store count in red inside the translated line, followed by a
	 * dark gray italic controls hint; it runs once at construction and again after every scroll.
	 */
	private void setStoreTooltip() {
		storeButton.setTooltip(List.of(
				Component.translatable(TranslationHelper.INSTANCE.translUpgradeButton("store_levels"),
						Component.literal(String.valueOf(getContainer().getLevelsToStore())).withStyle(ChatFormatting.RED)),
				Component.translatable(TranslationHelper.INSTANCE.translUpgradeButton("store_levels.controls")).withStyle(ChatFormatting.ITALIC, ChatFormatting.DARK_GRAY)
		));
	}

	/**
	 * Same layout as the store tooltip, but with the levels-to-take count in green.
	 */
	private void setTakeTooltip() {
		takeButton.setTooltip(List.of(
				Component.translatable(TranslationHelper.INSTANCE.translUpgradeButton("take_levels"),
						Component.literal(String.valueOf(getContainer().getLevelsToTake())).withStyle(ChatFormatting.GREEN)),
				Component.translatable(TranslationHelper.INSTANCE.translUpgradeButton("take_levels.controls")).withStyle(ChatFormatting.ITALIC, ChatFormatting.DARK_GRAY)
		));
	}

	/**
	 * Builds the state data for a 16x16 icon at (u, v) in the GUI texture, drawn 1px in from the
	 * button corner, with the upgrade button translation for key as its text.
	 */
	private static ToggleButton.StateData state(int u, int v, String key) {
		return GuiHelper.getButtonStateData(new UV(u, v), TranslationHelper.INSTANCE.translUpgradeButton(key),
				Dimension.SQUARE_16, new Position(1, 1));
	}

	@Override
	protected void moveSlotsToTab() {
		// The tab hosts no item slots.
	}

	/**
	 * Shows the selected level; scrolling raises or lowers it by one per notch.
	 */
	private static final class LevelSelector extends WidgetBase {
		/**
		 * Shared by all instances and built once, when the class loads.
		 */
		private static final List<Component> TOOLTIP = List.of(
				Component.translatable(TranslationHelper.INSTANCE.translUpgradeControl("xp_level_select.tooltip")),
				Component.translatable(TranslationHelper.INSTANCE.translUpgradeControl("xp_level_select.tooltip.controls")).withStyle(ChatFormatting.ITALIC, ChatFormatting.DARK_GRAY)
		);

		/**
		 * Read on every draw, so the label follows the container's level without rebuilding the
		 * widget.
		 */
		private final Supplier<String> getText;
		private final DoubleConsumer onScroll;

		private LevelSelector(Position position, Supplier<String> getText, DoubleConsumer onScroll) {
			// The fixed 54x18 size matches the background area drawn in extractBg.
			super(position, new Dimension(54, 18));
			this.getText = getText;
			this.onScroll = onScroll;
		}

		@Override
		protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {
			GuiHelper.renderControlBackground(guiGraphics, x, y, 54, 18);
		}

		@Override
		protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
			// Puts the level text, in white, into a gray translated template.
			Component text = Component.translatable(
					TranslationHelper.INSTANCE.translUpgradeControl("xp_level_select"),
					Component.literal(getText.get()).withStyle(ChatFormatting.WHITE))
					.withStyle(ChatFormatting.GRAY);
			int textWidth = minecraft.font.width(text);
			// Centres the text horizontally; for example, 30px of text in the 54px widget gives an
			// offset of 12.
			int centerX = (getWidth() - textWidth) / 2;
			// Uses 9 as the text line height; with a height of 18, (18 - 9) / 2.0 = 4.5 rounds up
			// to 5.
			int centerY = (int) Math.ceil((getHeight() - 9) / 2.0);
			guiGraphics.text(minecraft.font, text, x + centerX, y + centerY, 0xFF000000 | DyeColor.BLACK.getTextColor(), false);
		}

		@Override
		public void extractTooltip(Screen screen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
			// Lets the base class add its tooltip first, then adds this widget's own tooltip only
			// while hovered.
			super.extractTooltip(screen, guiGraphics, mouseX, mouseY);
			if (isMouseOver(mouseX, mouseY)) {
				guiGraphics.setTooltipForNextFrame(screen.getFont(), TOOLTIP, Optional.empty(), mouseX, mouseY);
			}
		}

		@Override
		public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
			// Passes only the vertical scroll amount and ignores horizontal scrolling; the event
			// is always consumed.
			onScroll.accept(scrollY);
			return true;
		}

		@Override
		public void updateNarration(NarrationElementOutput narrationElementOutput) {}
	}

	/** Status line of the XP pump, drawn only when the status isn't empty. */
	private static final class XpPumpStatusLabel extends WidgetBase {
		/**
		 * The status is fetched from the container on each draw rather than cached.
		 */
		private final RemoteXpPumpUpgradeContainer container;

		private XpPumpStatusLabel(Position position, RemoteXpPumpUpgradeContainer container) {
			super(position, new Dimension(94, 10));
			this.container = container;
		}

		@Override
		protected void extractBg(GuiGraphicsExtractor guiGraphics, Minecraft minecraft, int mouseX, int mouseY) {}

		@Override
		protected void extractWidget(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTicks) {
			Component status = container.getXpPumpStatus();
			// Compares the rendered string, so a status component with no visible text draws
			// nothing.
			if (!status.getString().isEmpty()) {
				// Opaque white text without shadow, at the widget's top-left corner.
				guiGraphics.text(minecraft.font, status, x, y, 0xffffffff, false);
			}
		}
	}
}
