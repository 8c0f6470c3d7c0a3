/*
 * Extends the standard auto-cooking tab for smelting with remote-source controls. The input and
 * fuel filter row widths come from the regular auto-smelting upgrade's config, so the filter
 * layout matches that upgrade. Below the open tab body the constructor stacks a source priority
 * toggle and a fuel batch button, then a connection label and a pending-delivery label. The
 * container must be a RemoteAutoSmeltingUpgradeContainer, since it is cast to that type, and every
 * added widget reads the container's state through method references whenever it draws.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteAutoSmeltingUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteAutoSmeltingUpgradeWrapper;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import java.util.List;
import java.util.Optional;
import java.util.function.IntSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeContainer;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeTab;

public final class RemoteAutoSmeltingUpgradeTab extends AutoCookingUpgradeTab<SmeltingRecipe, RemoteAutoSmeltingUpgradeWrapper> {
	public RemoteAutoSmeltingUpgradeTab(AutoCookingUpgradeContainer<SmeltingRecipe, RemoteAutoSmeltingUpgradeWrapper> container, Position position,
			StorageScreenBase<?> screen) {
		// Both name arguments use the same remote_auto_smelting key.
		super(container, position, screen, "remote_auto_smelting", "remote_auto_smelting",
				ModItems.AUTO_SMELTING_UPGRADE.get().getAutoCookingUpgradeConfig().inputFilterSlotsInRow.get(),
				ModItems.AUTO_SMELTING_UPGRADE.get().getAutoCookingUpgradeConfig().fuelFilterSlotsInRow.get());
		// Throws ClassCastException if a plain auto-cooking container is passed in.
		RemoteAutoSmeltingUpgradeContainer remote = (RemoteAutoSmeltingUpgradeContainer) container;

		// The extra controls start one pixel below the open tab's height, so they sit under the
		// tab body.
		int top = openTabDimension.height() + 1;
		ToggleButton<SourcePriority> priority = addHideableChild(SourcePriorityControl.create(
				new Position(x + 5, y + top),
				() -> remote.getSourcePriority() == SourcePriority.NETWORK_FIRST,
				remote::toggleSourcePriority));
		addHideableChild(new FuelBatchButton(new Position(x + 25, y + top), remote::getFuelBatch, remote::cycleFuelBatch));

		// The connection row goes under the priority toggle plus a 4-pixel gap, for example top +
		// 22 if the toggle is 18 high, and the pending label goes 12 pixels lower.
		int connection = top + priority.getHeight() + 4;
		addHideableChild(LinkedStorageUpgradeTab.connectionLabel(new Position(x + 5, y + connection), remote::getEndpoint));
		addHideableChild(new PendingLabel(new Position(x + 5, y + connection + 12), remote));
	}

	/**
	 * Fixed 66x18 button that shows the current fuel batch size and steps it with each left click.
	 */
	private static final class FuelBatchButton extends WidgetBase {
		private static final int WIDTH = 66;
		private final IntSupplier batch;
		private final Runnable cycle;

		private FuelBatchButton(Position position, IntSupplier batch, Runnable cycle) {
			super(position, new Dimension(WIDTH, 18));
			this.batch = batch;
			this.cycle = cycle;
		}

		@Override
		protected void extractBg(GuiGraphicsExtractor graphics, Minecraft minecraft, int mouseX, int mouseY) {
			GuiHelper.renderControlBackground(graphics, x, y, WIDTH, 18);
		}

		@Override
		protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			Component text = Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.fuel_batch",
					batch.getAsInt());
			// The text turns pale yellow while hovered.
			int color = isMouseOver(mouseX, mouseY) ? 0xFFFFFFA0 : 0xFFFFFFFF;
			graphics.centeredText(minecraft.font, text, x + WIDTH / 2, y + 5, color);
		}

		@Override
		public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
			// Only a left click inside the bounds is handled. Anything else returns false so that
			// other widgets can take the event.
			if (event.button() != 0 || !isMouseOver(event.x(), event.y())) {
				return false;
			}
			cycle.run();
			// The click sound plays only after the batch has been cycled.
			Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
			return true;
		}

		@Override
		public void extractTooltip(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
			super.extractTooltip(screen, graphics, mouseX, mouseY);
			// The tooltip is set for the next frame only while hovered, so it vanishes as soon as
			// the mouse leaves. The second line is dimmed.
			if (isMouseOver(mouseX, mouseY)) {
				graphics.setTooltipForNextFrame(screen.getFont(), List.of(
						Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.fuel_batch.tooltip"),
						Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.fuel_batch.unfiltered").withStyle(ChatFormatting.DARK_GRAY)), Optional.empty(), mouseX, mouseY);
			}
		}

		@Override
		public void updateNarration(NarrationElementOutput narrationElementOutput) {
		}
	}

	/**
	 * Background-free 86x10 label that draws the delivery-pending text only while the container
	 * reports a pending delivery, and otherwise takes up its space blank.
	 */
	private static final class PendingLabel extends WidgetBase {
		private final RemoteAutoSmeltingUpgradeContainer container;

		private PendingLabel(Position position, RemoteAutoSmeltingUpgradeContainer container) {
			super(position, new Dimension(86, 10));
			this.container = container;
		}

		@Override
		protected void extractBg(GuiGraphicsExtractor graphics, Minecraft minecraft, int mouseX, int mouseY) {
		}

		@Override
		protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			if (container.hasPendingDelivery()) {
				graphics.text(minecraft.font, Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.delivery_pending"), x, y, 0xFFFFFFFF, false);
			}
		}

		@Override
		public void updateNarration(NarrationElementOutput narrationElementOutput) {
		}
	}
}
