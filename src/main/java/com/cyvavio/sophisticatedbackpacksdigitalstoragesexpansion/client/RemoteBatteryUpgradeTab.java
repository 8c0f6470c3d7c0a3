/*
 * Builds the client tab for the remote battery upgrade. The tab has three charging-target toggles,
 * a source-priority toggle, a connection status line from the base tab, and a one-line battery
 * status label. Each toggle reads its state from the container and sends clicks back through it,
 * so the tab itself stores no settings. Controls stack downward, and each row's y is worked out
 * from the bottom of the control above it.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.SophisticatedBackpacksDigitalStoragesExpansion;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteBatteryUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteBatteryUpgradeWrapper;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

public final class RemoteBatteryUpgradeTab extends LinkedStorageUpgradeTab<RemoteBatteryUpgradeContainer> {
	/**
	 * Prefix for the toggle tooltip keys. For the "equipment" target, toggle() builds
	 * "…remote_battery.charge_equipment" and "…remote_battery.do_not_charge_equipment".
	 */
	private static final String BUTTONS = "gui." + SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID + ".remote_battery.";
	// The three charging-target toggles.
	private static final ButtonDefinition.Toggle<Boolean> EQUIPMENT = toggle(32, 64, 48, 64, "equipment");
	/**
	 * Each call passes two UV pairs: the first is used with the charge tooltip state and the
	 * second with the do-not-charge state.
	 */
	private static final ButtonDefinition.Toggle<Boolean> INVENTORY = toggle(16, 80, 0, 80, "inventory");
	private static final ButtonDefinition.Toggle<Boolean> BACKPACK = toggle(176, 32, 192, 32, "backpack");
	// Width of the status label; longer text is cut off with an ellipsis.
	private static final int STATUS_WIDTH = 86;

	/**
	 * The title and tooltip are translation keys under "upgrade.<mod id>.remote_battery_upgrade".
	 */
	public RemoteBatteryUpgradeTab(RemoteBatteryUpgradeContainer upgradeContainer, Position position, StorageScreenBase<?> screenBase) {
		super(upgradeContainer, position, screenBase,
				Component.translatable("upgrade." + SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID + ".remote_battery_upgrade"),
				Component.translatable("upgrade." + SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID + ".remote_battery_upgrade.tooltip"));

		// Row 24 is a y offset from the tab's top. The toggles sit at x 3, 21 and 39, an 18 px
		// step that fits a 16 px button plus a 2 px gap.
		int row = 24;
		addToggle(3, row, EQUIPMENT, RemoteBatteryUpgradeWrapper.Target.EQUIPMENT);
		addToggle(21, row, INVENTORY, RemoteBatteryUpgradeWrapper.Target.INVENTORY);
		addToggle(39, row, BACKPACK, RemoteBatteryUpgradeWrapper.Target.BACKPACK);
		// Priority sits below the toggles.
		int priorityY = this.y + row + 21;
		// Unlike addToggle, this control takes an absolute position. It shows as on while the
		// priority is NETWORK_FIRST, and a click calls toggleSourcePriority on the container.
		ToggleButton<SourcePriority> priorityControl = addHideableChild(SourcePriorityControl.create(
				new Position(this.x + 5, priorityY),
				() -> upgradeContainer.getSourcePriority() == SourcePriority.NETWORK_FIRST,
				upgradeContainer::toggleSourcePriority));
		// connectionY is absolute: 8 px below the priority control's bottom edge.
		// addConnectionStatus takes an offset from the tab's top, so this.y is subtracted. For
		// example, if this.y is 100 and the control ends at 150, then connectionY is 158 and the
		// offset is 58.
		int connectionY = priorityControl.getY() + priorityControl.getHeight() + 8;
		addConnectionStatus(5, connectionY - this.y);
		// The status label goes 14 px below the connection status, in absolute coordinates.
		addHideableChild(new StatusLabel(new Position(this.x + 5, connectionY + 14), upgradeContainer));
	}

	/**
	 * The container is fetched once and captured by both lambdas. The click toggles the target and
	 * the state supplier is queried again on each render.
	 */
	private void addToggle(int offsetX, int offsetY, ButtonDefinition.Toggle<Boolean> definition, RemoteBatteryUpgradeWrapper.Target target) {
		RemoteBatteryUpgradeContainer container = getContainer();
		addHideableChild(new ToggleButton<>(
				new Position(this.x + offsetX, this.y + offsetY),
				definition,
				button -> container.toggleCharge(target),
				() -> container.shouldCharge(target)));
	}

	/**
	 * Builds a boolean toggle definition from two states: the first uses the charge_ key and the
	 * second the do_not_charge_ key.
	 */
	private static ButtonDefinition.Toggle<Boolean> toggle(int onU, int onV, int offU, int offV, String target) {
		return ButtonDefinitions.createToggleButtonDefinition(ButtonDefinitions.getBooleanStateData(
				state(onU, onV, BUTTONS + "charge_" + target),
				state(offU, offV, BUTTONS + "do_not_charge_" + target)));
	}

	/**
	 * Each state draws a 16×16 sprite from the given UV, inset by 1 px on both axes, with the
	 * translated key as its tooltip.
	 */
	private static ToggleButton.StateData state(int u, int v, String tooltipKey) {
		return GuiHelper.getButtonStateData(new UV(u, v), Dimension.SQUARE_16, new Position(1, 1),
				Component.translatable(tooltipKey));
	}

	/**
	 * Empty, because this tab has no slots to place when it opens.
	 */
	@Override
	protected void moveSlotsToTab() {}

	/** Renders the container's status text, ellipsizing if it exceeds the label width. */
	private static final class StatusLabel extends WidgetBase {
		/**
		 * The label keeps the container rather than a text value, so the status is read fresh on
		 * every frame.
		 */
		private final RemoteBatteryUpgradeContainer container;

		/**
		 * Fixed to STATUS_WIDTH by 10 px, and that same area is what isMouseOver checks for the
		 * tooltip.
		 */
		private StatusLabel(Position position, RemoteBatteryUpgradeContainer container) {
			super(position, new Dimension(STATUS_WIDTH, 10));
			this.container = container;
		}

		/**
		 * Empty: the label draws only text, with no background.
		 */
		@Override
		protected void extractBg(GuiGraphicsExtractor guiGraphicsExtractor,
				Minecraft minecraft, int mouseX, int mouseY) {}

		@Override
		protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			Component status = container.getBatteryStatus();
			// An empty status draws nothing. Otherwise the text is drawn in opaque white (ARGB
			// 0xFFFFFFFF) without a shadow.
			if (!status.getString().isEmpty()) {
				graphics.text(minecraft.font, fitted(status), x, y, 0xFFFFFFFF, false);
			}
		}

		/** Truncates with an ellipsis via Font's own substr, keeping style and direction right. */
		private FormattedCharSequence fitted(Component status) {
			Font font = minecraft.font;
			// Text that fits within 86 px is returned whole, in display order.
			if (font.width(status) <= STATUS_WIDTH) {
				return status.getVisualOrderText();
			}
			FormattedText ellipsis = Component.literal("…");
			// The head gets the width left after the ellipsis. For example, if "…" is 6 px wide,
			// the head is cut to at most 80 px, so the joined text stays within 86.
			FormattedText head = font.substrByWidth(status, STATUS_WIDTH - font.width(ellipsis));
			// The head and the ellipsis are joined first and then reordered together, so
			// mixed-direction text is laid out as one line.
			return Language.getInstance().getVisualOrder(FormattedText.composite(head, ellipsis));
		}

		/**
		 * The base tooltip is drawn first. The full status is added only when the cursor is over
		 * the label and the text is wider than STATUS_WIDTH, meaning only when it was cut off; it
		 * is wrapped at 200 px per line.
		 */
		@Override
		public void extractTooltip(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
			super.extractTooltip(screen, graphics, mouseX, mouseY);
			Component status = container.getBatteryStatus();
			if (isMouseOver(mouseX, mouseY) && minecraft.font.width(status) > STATUS_WIDTH) {
				graphics.setTooltipForNextFrame(minecraft.font, minecraft.font.split(status, 200), mouseX, mouseY);
			}
		}

		/**
		 * Empty, so the label adds no narration output.
		 */
		@Override
		public void updateNarration(NarrationElementOutput narrationElementOutput) {}
	}
}
