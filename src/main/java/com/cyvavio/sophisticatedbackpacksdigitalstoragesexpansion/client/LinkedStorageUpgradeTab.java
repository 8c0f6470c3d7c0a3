/*
 * Base settings tab for linked storage upgrades that can add a small status label showing which
 * storage endpoint the container points at. The label asks a supplier for the endpoint on every
 * frame. It shows the endpoint's summary or a not-linked text, and its tooltip gives endpoint
 * details or a linking hint. ConnectionLabel rebuilds its inner Label only when the text changes.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageText;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.LinkedStorageUpgradeContainer;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.Label;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public abstract class LinkedStorageUpgradeTab<C extends LinkedStorageUpgradeContainer<?, ?>>
		extends UpgradeSettingsTab<C> {
	protected LinkedStorageUpgradeTab(C container, Position position, StorageScreenBase<?> screen, Component title,
			Component tooltip) {
		super(container, position, screen, title, tooltip);
	}

	/**
	 * The offsets are relative to the tab's current x and y. The endpoint is read from the
	 * container each time the supplier runs.
	 */
	protected final void addConnectionStatus(int offsetX, int offsetY) {
		addHideableChild(connectionLabel(new Position(x + offsetX, y + offsetY), getContainer()::getEndpoint));
	}

	/**
	 * Text and tooltip each call endpoint.get() separately, so each reflects the endpoint at the
	 * moment it is drawn.
	 */
	static WidgetBase connectionLabel(Position position, Supplier<Optional<StorageEndpoint>> endpoint) {
		return new ConnectionLabel(position,
				() -> endpoint.get().map(StorageText::summary).orElseGet(() -> Component
						.translatable("gui.sophisticated_backpacks_digital_storages_expansion.not_linked")),
				() -> endpoint.get().map(value -> StorageText
						.endpoint("gui.sophisticated_backpacks_digital_storages_expansion.endpoint", value))
						.orElseGet(() -> Component
								.translatable("item.sophisticated_backpacks_digital_storages_expansion"
										+ ".linked_upgrade.hint")));
	}

	/**
	 * A fixed 86 by 10 area. Text and tooltip come from suppliers rather than being stored.
	 */
	private static final class ConnectionLabel extends WidgetBase {
		private final Supplier<Component> textSupplier;
		private final Supplier<Component> tooltipSupplier;
		private Label label;
		private Component previous;

		private ConnectionLabel(Position position, Supplier<Component> textSupplier, Supplier<Component> tooltipSupplier) {
			super(position, new Dimension(86, 10));
			this.textSupplier = textSupplier;
			this.tooltipSupplier = tooltipSupplier;
		}

		@Override
		protected void extractBg(GuiGraphicsExtractor graphics, Minecraft minecraft, int mouseX, int mouseY) {
			// No background; only the label is drawn.
		}

		@Override
		protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			Component current = textSupplier.get();
			// The comparison uses Component equality, so a Label is built on the first frame and
			// again only when the text changes.
			if (!current.equals(previous)) {
				label = new Label(new Position(x, y), current, () -> 86);
				previous = current;
			}
			// The position is reapplied every frame because the widget may move after its Label
			// was built.
			label.setPosition(new Position(x, y));
			label.extractRenderState(graphics, mouseX, mouseY, partialTick);
		}

		@Override
		public void extractTooltip(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
			// The tooltip appears only while the mouse is inside the 86 by 10 area.
			if (isMouseOver(mouseX, mouseY)) {
				graphics.setComponentTooltipForNextFrame(Minecraft.getInstance().font,
						List.of(tooltipSupplier.get()), mouseX, mouseY);
			}
		}
	}
}
