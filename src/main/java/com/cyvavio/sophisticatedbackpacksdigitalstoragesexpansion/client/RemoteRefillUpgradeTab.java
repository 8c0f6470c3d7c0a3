/*
 * Builds the settings tab for the remote refill upgrade. The constructor stacks a three-column
 * refill filter grid, a source-priority toggle placed under the grid, and a connection status.
 * Opening the tab stores it in a static weak reference, which the static tooltip listener reads to
 * find the open grid. Closing clears that reference, but only while it still points to this tab.
 * The inner filter control draws each filled slot's target-slot acronym and maps mouse positions
 * to filter slots through FilterSlotGrid. The tooltip listener and the wheel handler both resolve
 * the hovered slot through the same filterAt lookup.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.mojang.blaze3d.platform.Window;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.common.FilterSlotGrid;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteRefillUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.SourcePriority;

import java.lang.ref.WeakReference;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.refill.RefillUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicContainer;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogicControl;

import org.joml.Matrix3x2fStack;

/**
 * Configuration tab for the remote refill upgrade.  It exposes the refill filter grid and lets the
 * mouse wheel cycle the per-slot refill targets.
 */
public final class RemoteRefillUpgradeTab extends LinkedStorageUpgradeTab<RemoteRefillUpgradeContainer> {

	/**
	 * Hint line added after the target-slot line on a hovered filter slot's tooltip.
	 */
	private static final Component SCROLL_TOOLTIP = Component.translatable(
			"gui.sophisticatedbackpacks.upgrades.refill.scroll.tooltip")
			.withStyle(ChatFormatting.ITALIC, ChatFormatting.DARK_GRAY);

	/**
	 * The tab whose filter grid is currently open; consulted by the item-tooltip listener so the
	 * acronym shown on a filter slot can be explained on hover.
	 */
	private static WeakReference<RemoteRefillUpgradeTab> tooltipTab = new WeakReference<>(null);

	/**
	 * The refill filter grid, which renders an acronym label on top of every filtered slot to show
	 * the configured target slot.
	 */
	private final RefillFilterControl filterControl;

	public RemoteRefillUpgradeTab(RemoteRefillUpgradeContainer upgradeContainer, Position position, StorageScreenBase<?> screen) {
		super(upgradeContainer, position, screen,
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_refill_upgrade"),
				Component.translatable("upgrade.sophisticated_backpacks_digital_storages_expansion.remote_refill_upgrade.tooltip"));

		this.filterControl = addHideableChild(new RefillFilterControl(
				screen, new Position(this.x + 3, this.y + 24), upgradeContainer));

		// The footer starts 6 px below the grid's measured bottom, so it follows the grid whatever
		// its height turns out to be.
		int footerY = this.filterControl.getY() + this.filterControl.getHeight() + 6;
		// The supplier reports true only for NETWORK_FIRST, and a click runs the container's
		// toggle.
		addHideableChild(SourcePriorityControl.create(
				new Position(this.x + 5, footerY),
				() -> upgradeContainer.getSourcePriority() == SourcePriority.NETWORK_FIRST,
				upgradeContainer::toggleSourcePriority));

		// footerY is absolute, so subtracting this.y turns it into a tab-relative offset for the
		// status widget, 5 px below the footer top.
		addConnectionStatus(25, footerY - this.y + 5);
	}

	@Override
	protected void moveSlotsToTab() {
		this.filterControl.moveSlotsToView();
	}

	@Override
	protected void onTabOpen() {
		super.onTabOpen();
		// This replaces any earlier registration, so the tooltip listener follows the most
		// recently opened tab.
		tooltipTab = new WeakReference<>(this);
	}

	@Override
	protected void onTabClose() {
		// Another tab may have registered since this one opened. Clearing only our own entry keeps
		// that tab's registration intact.
		if (tooltipTab.get() == this) {
			tooltipTab.clear();
		}
		super.onTabClose();
	}

	/**
	 * Item-tooltip listener, invoked for every item tooltip but acting only while this tab's filter
	 * grid is open: it appends the configured target slot to the tooltip of the hovered filter slot.
	 */
	static void appendTargetSlotTooltip(ItemTooltipEvent event) {
		RemoteRefillUpgradeTab tab = tooltipTab.get();
		Minecraft minecraft = Minecraft.getInstance();
		// Bail out unless the registered tab is still alive, belongs to the current screen, is
		// open, and is being rendered.
		if (tab == null || minecraft.screen != tab.screen || !tab.isOpen || !tab.shouldRender.getAsBoolean()) {
			return;
		}

		Window window = minecraft.getWindow();
		// Converts raw window pixels to GUI-scaled coordinates. For example, xpos 800 on a 1600 px
		// wide window with a scaled width of 800 gives 400.
		double mouseX = minecraft.mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth();
		double mouseY = minecraft.mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight();
		Slot slot = tab.filterControl.filterAt(mouseX, mouseY);
		// The event fires for every tooltip, so only the stack that matches the hovered filter
		// slot's item and components gets the extra lines.
		if (slot == null || !ItemStack.isSameItemSameComponents(slot.getItem(), event.getItemStack())) {
			return;
		}

		RefillUpgradeWrapper.TargetSlot target = tab.getContainer().getTargetSlot(slot.getSlotIndex());
		event.getToolTip().add(Component.translatable(
				"gui.sophisticatedbackpacks.upgrades.refill.target_slot.tooltip", target.getDescription())
				.withStyle(ChatFormatting.GRAY));
		event.getToolTip().add(SCROLL_TOOLTIP);
	}

	/**
	 * Refill filter grid that draws a target-slot acronym on every filtered slot and lets the mouse
	 * wheel cycle the target slot of the hovered filter slot.
	 */
	private static final class RefillFilterControl extends FilterLogicControl<FilterLogic, FilterLogicContainer<FilterLogic>> {
		/**
		 * The same column count feeds both the base control and FilterSlotGrid, so hit testing
		 * matches the drawn layout.
		 */
		private static final int SLOTS_IN_ROW = 3;

		private final RemoteRefillUpgradeContainer refillContainer;

		private RefillFilterControl(StorageScreenBase<?> screen, Position position, RemoteRefillUpgradeContainer refillContainer) {
			super(screen, position, refillContainer.getFilterLogicContainer(), SLOTS_IN_ROW);
			this.refillContainer = refillContainer;
		}

		private FilterSlotGrid grid() {
			// Rebuilt on each call from the current position and slot count, so it follows widget
			// moves. The slot origin is offset by slotsTopYOffset.
			return new FilterSlotGrid(getX(), getY() + slotsTopYOffset, SLOTS_IN_ROW, container.getFilterSlots().size());
		}

		@Override
		protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			super.extractWidget(graphics, mouseX, mouseY, partialTick);

			FilterSlotGrid grid = grid();
			Matrix3x2fStack matrix = graphics.pose();
			matrix.pushMatrix();
			// Draw the labels on a new stratum, above the filter slots.
			graphics.nextStratum();
			for (Slot filterSlot : container.getFilterSlots()) {
				if (filterSlot.hasItem()) {
					int slot = filterSlot.getSlotIndex();
					graphics.text(font, refillContainer.getTargetSlot(slot).getAcronym(),
							grid.labelX(slot), grid.labelY(slot), 0xFF000000 | DyeColor.GREEN.getTextColor());
				}
			}
			matrix.popMatrix();
		}

		@Override
		public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
			Slot filterSlot = filterAt(mouseX, mouseY);
			// A purely horizontal scroll, or one outside a filled slot, is not consumed, and
			// returning false lets other widgets handle it.
			if (filterSlot == null || scrollY == 0) {
				return false;
			}

			int slot = filterSlot.getSlotIndex();
			RefillUpgradeWrapper.TargetSlot current = refillContainer.getTargetSlot(slot);
			// Scrolling up steps to the next target and scrolling down to the previous one. The
			// step applies through the container, so the label and tooltip pick it up.
			refillContainer.setTargetSlot(slot, scrollY > 0 ? current.next() : current.previous());
			return true;
		}

		/**
		 * The filter slot under the given mouse position, or {@code null} when the position falls
		 * outside the grid or no item is configured in it.
		 */
		private Slot filterAt(double mouseX, double mouseY) {
			int slotIndex = grid().slotAt(mouseX, mouseY);
			if (slotIndex < 0) {
				return null;
			}

			Slot filterSlot = container.getFilterSlots().get(slotIndex);
			// Empty filter slots count as no hit, so they get no extra tooltip and ignore the
			// wheel.
			return filterSlot.hasItem() ? filterSlot : null;
		}
	}
}
