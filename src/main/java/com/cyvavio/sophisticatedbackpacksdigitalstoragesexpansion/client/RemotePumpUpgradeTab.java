/*
 * Builds the client tab for the remote pump upgrade. From top to bottom it has a fluid filter, a
 * row of four boolean toggles, a source-priority control, a connection status line and a live pump
 * status label. The toggles cover input or output, hand interaction, world interaction and tank
 * and pipe interaction. Each toggle reads its state from the container and calls one of its toggle
 * methods on click. Every row is placed relative to the measured bottom of the row above it, so a
 * change in one control's height moves the rows beneath it.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemotePumpUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;
import net.p3pp3rf1y.sophisticatedcore.upgrades.pump.FluidFilterControl;

public final class RemotePumpUpgradeTab extends LinkedStorageUpgradeTab<RemotePumpUpgradeContainer> {

	/**
	 * Each definition pairs two 16 px icon states with their tooltips. The states are picked by
	 * texture coordinates, with one state for each boolean value.
	 */
	private static final ButtonDefinition.Toggle<Boolean> INPUT_BUTTON = ButtonDefinitions.createToggleButtonDefinition(
			ButtonDefinitions.getBooleanStateData(state(144, 0, "gui.sophisticatedcore.upgrades.buttons.pump_input"),
					state(160, 0, "gui.sophisticatedcore.upgrades.buttons.pump_output")));
	private static final ButtonDefinition.Toggle<Boolean> HAND_BUTTON = ButtonDefinitions.createToggleButtonDefinition(
			ButtonDefinitions.getBooleanStateData(state(208, 0, "gui.sophisticatedcore.upgrades.buttons.interact_with_hand"),
					state(224, 0, "gui.sophisticatedcore.upgrades.buttons.do_not_interact_with_hand")));
	private static final ButtonDefinition.Toggle<Boolean> WORLD_BUTTON = ButtonDefinitions.createToggleButtonDefinition(
			ButtonDefinitions.getBooleanStateData(state(176, 0, "gui.sophisticatedcore.upgrades.buttons.interact_with_world"),
					state(192, 0, "gui.sophisticatedcore.upgrades.buttons.do_not_interact_with_world")));
	private static final ButtonDefinition.Toggle<Boolean> HANDLER_BUTTON = ButtonDefinitions.createToggleButtonDefinition(
			ButtonDefinitions.getBooleanStateData(state(0, 112, "gui.sophisticatedcore.upgrades.buttons.interact_with_tanks_and_pipes"),
					state(16, 112, "gui.sophisticatedcore.upgrades.buttons.do_not_interact_with_tanks_and_pipes")));

	public RemotePumpUpgradeTab(RemotePumpUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_pump_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_pump_upgrade.tooltip"));
		var fluidFilter = addHideableChild(new FluidFilterControlBridge(new Position(x + 3, y + 24), container));
		int controlsY = fluidFilter.getY() + fluidFilter.getHeight() + 6;
		// The four toggles sit 18 px apart along the same row: x + 5, 23, 41 and 59.
		addHideableChild(new ToggleButton<>(new Position(x + 5, controlsY), INPUT_BUTTON, button -> container.toggleInput(), container::isInput));
		addHideableChild(new ToggleButton<>(new Position(x + 23, controlsY), HAND_BUTTON, button -> container.toggleHand(), container::shouldInteractWithHand));
		addHideableChild(new ToggleButton<>(new Position(x + 41, controlsY), WORLD_BUTTON, button -> container.toggleWorld(), container::shouldInteractWithWorld));
		addHideableChild(new ToggleButton<>(new Position(x + 59, controlsY), HANDLER_BUTTON, button -> container.toggleHandlers(), container::shouldInteractWithFluidHandlers));
		// True means NETWORK_FIRST; this control takes a boolean, not the enum.
		var priority = addHideableChild(SourcePriorityControl.create(new Position(x + 5, controlsY + 21),
				() -> container.getSourcePriority() == SourcePriority.NETWORK_FIRST, container::toggleSourcePriority));
		// The status line starts 8 px below the bottom of the priority control.
		int connectionY = priority.getY() + priority.getHeight() + 8;
		// Converted to an offset from the tab origin, which is what addConnectionStatus expects.
		addConnectionStatus(5, connectionY - y);
		// The pump status text sits 14 px below the connection line.
		addHideableChild(new PumpStatusLabel(new Position(x + 5, connectionY + 14), container));
	}

	/**
	 * Builds one toggle state from a texture position, a 16×16 size, a 1 px inset and a translated
	 * tooltip.
	 */
	private static ToggleButton.StateData state(int u, int v, String tooltipKey) {
		return GuiHelper.getButtonStateData(new UV(u, v), Dimension.SQUARE_16, new Position(1, 1),
				Component.translatable(tooltipKey));
	}

	@Override
	protected void moveSlotsToTab() {
		// Intentionally left blank
	}

	/**
	 * Lets the filter control be built straight from the remote container by passing on its fluid
	 * filter container.
	 */
	private static final class FluidFilterControlBridge extends FluidFilterControl {

		private FluidFilterControlBridge(Position position, RemotePumpUpgradeContainer container) {
			super(position, container.getFluidFilterContainer());
		}
	}

	/**
	 * A 94×10 text-only widget that shows whatever status the container reports.
	 */
	private static final class PumpStatusLabel extends WidgetBase {

		private final RemotePumpUpgradeContainer container;

		private PumpStatusLabel(Position position, RemotePumpUpgradeContainer container) {
			super(position, new Dimension(94, 10));
			this.container = container;
		}

		@Override
		protected void extractBg(GuiGraphicsExtractor graphics, Minecraft minecraft, int mouseX, int mouseY) {
			// No background; only the status text is drawn.
		}

		@Override
		protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			// Read on every frame, so the label follows status changes without any explicit
			// refresh.
			Component status = container.getPumpStatus();
			// An empty status draws nothing, so the label's space stays blank.
			if (!status.getString().isEmpty()) {
				graphics.text(minecraft.font, status, x, y, 0xFFFFFFFF, false);
			}
		}
	}
}
