/*
 * Builds the client tab for the remote alchemy upgrade. The constructor adds three match toggles,
 * eight condition buttons in a two-column grid and a footer holding the source priority toggle and
 * the connection status. Each widget reads and writes its state through the container.
 * moveSlotsToTab places the container's slots in the same two-column grid with 36-pixel columns
 * and 20-pixel rows, so each slot sits just left of the condition button with the same index.
 * ConditionButton shows a disabled icon for slots with no filter, and lets the scroll wheel adjust
 * the HURT threshold.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteAlchemyUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.TextureBlitData;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyCondition;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyUpgradeTab;

public final class RemoteAlchemyUpgradeTab extends LinkedStorageUpgradeTab<RemoteAlchemyUpgradeContainer> {
	/**
	 * Icon drawn in place of a condition toggle whose slot has no filter: a 16x16 region of the
	 * shared icon sheet, offset one pixel into the button.
	 */
	private static final TextureBlitData DISABLED_CONDITION =
			new TextureBlitData(GuiHelper.ICONS, new Position(1, 1), Dimension.SQUARE_256, new UV(240, 64), Dimension.SQUARE_16);

	public RemoteAlchemyUpgradeTab(RemoteAlchemyUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_alchemy_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_alchemy_upgrade.tooltip"));
		// Each toggle flips its flag by writing the negation of the current getter value, and the
		// same getter picks the state shown, so the button follows the container.
		addHideableChild(new ToggleButton<>(
				new Position(x + 3, y + 24), AlchemyUpgradeTab.ANY_EFFECT_MISSING,
				button -> container.setMatchAllEffects(!container.shouldMatchAllEffects()),
				container::shouldMatchAllEffects));
		addHideableChild(new ToggleButton<>(
				new Position(x + 21, y + 24), AlchemyUpgradeTab.MATCH_DURATION,
				button -> container.setMatchEffectDuration(!container.shouldMatchEffectDuration()),
				container::shouldMatchEffectDuration));
		addHideableChild(new ToggleButton<>(
				new Position(x + 39, y + 24), AlchemyUpgradeTab.MATCH_AMPLIFIER,
				button -> container.setMatchEffectAmplifier(!container.shouldMatchEffectAmplifier()),
				container::shouldMatchEffectAmplifier));

		// Condition buttons go two per row, for example slot 5 gives column 1 and row 2, so the
		// button sits at (x + 57, y + 83).
		for (int slot = 0; slot < 8; slot++) {
			int column = slot % 2;
			int row = slot / 2;
			addHideableChild(new ConditionButton(new Position(x + 21 + column * 36, y + 43 + row * 20), container, slot));
		}

		int footerY = y + 126;
		addHideableChild(SourcePriorityControl.create(
				new Position(x + 3, footerY),
				() -> container.getSourcePriority() == SourcePriority.NETWORK_FIRST,
				container::toggleSourcePriority));
		// The offsets are relative to the tab, so 126 + 21 puts the connection status at (3, 147),
		// one row below the priority toggle.
		addConnectionStatus(3, footerY - y + 21);
	}

	@Override
	protected void moveSlotsToTab() {
		// Slot coordinates are relative to the screen's GUI origin, which is why guiLeft and
		// guiTop are subtracted. Index 3 lands at tab offset (40, 64), just left of condition
		// button 3 at (57, 63).
		int index = 0;
		for (Slot slot : getContainer().getSlots()) {
			slot.x = x - screen.getGuiLeft() + 4 + (index % 2) * 36;
			slot.y = y - screen.getGuiTop() + 44 + (index / 2) * 20;
			index++;
		}
	}

	/**
	 * Toggle over the alchemy condition of one slot, where a click calls toggleCondition for that
	 * slot.
	 */
	private static final class ConditionButton extends ToggleButton<AlchemyCondition> {
		private final RemoteAlchemyUpgradeContainer container;
		private final int slot;

		private ConditionButton(Position position, RemoteAlchemyUpgradeContainer container, int slot) {
			super(position, AlchemyUpgradeTab.ALCHEMY_CONDITION, button -> container.toggleCondition(slot), () -> container.getCondition(slot));
			this.container = container;
			this.slot = slot;
		}

		@Override
		protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			// A slot with no filter skips the normal toggle drawing entirely.
			if (container.hasNoFilter(slot)) {
				GuiHelper.blit(graphics, x, y, DISABLED_CONDITION);
			} else {
				super.extractWidget(graphics, mouseX, mouseY, partialTick);
			}
		}

		@Override
		protected List<Component> getTooltip(ToggleButton.StateData state) {
			if (container.hasNoFilter(slot)) {
				return Collections.emptyList();
			}
			// The list is copied so that set and add can change it, and the isEmpty check keeps
			// set(0) from failing on an empty list.
			List<Component> tooltip = new ArrayList<>(super.getTooltip(state));
			if (container.getCondition(slot) == AlchemyCondition.HURT && !tooltip.isEmpty()) {
				// The threshold is shown as a rounded percentage, for example a value of 0.35
				// displays as 35%.
				int percent = Math.round(container.getValue(slot) * 100f);
				tooltip.set(0, Component.translatable("gui.sophisticatedcore.upgrades.buttons.alchemy_condition_hurt",
						Component.literal(percent + "%").withStyle(ChatFormatting.DARK_GREEN)));
				tooltip.add(Component.translatable("gui.sophisticatedcore.upgrades.buttons.alchemy_condition.value_controls").withStyle(ChatFormatting.DARK_GRAY));
			}
			return tooltip;
		}

		@Override
		public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
			// Scrolling only adjusts the threshold when the button is hovered, has a filter and
			// the condition is HURT. Each nonzero scroll adds 0.05 with the scroll's sign, for
			// example 0.35 scrolled up becomes 0.40, and the event is consumed. Otherwise it falls
			// through to the default handling.
			if (isMouseOver(mouseX, mouseY) && !container.hasNoFilter(slot) && container.getCondition(slot) == AlchemyCondition.HURT && scrollY != 0) {
				container.setValue(slot, container.getValue(slot) + Math.copySign(0.05f, (float) scrollY));
				return true;
			}
			return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
		}
	}
}
