/*
 * Builds the client tab for the remote crafting upgrade by reusing the standard crafting tab and
 * adding remote controls below its grid. These controls are a source-priority toggle, a connection
 * label, a show/hide toggle and two manual buttons for choosing a recipe and fetching its
 * ingredients. Whether the manual buttons show is worked out again at construction and on every
 * tick. It depends on the stored client preference and on whether a recipe-viewer integration is
 * ready for the open menu. When that answer changes, the open height switches between a compact
 * and an expanded value. Choosing a recipe opens a modal selector whose entries are later replaced
 * by a sorted catalog from the container.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.config.CraftingClientConfig;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.ManualControlsPreference;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.RecipeViewerIntegrationRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteCraftingUpgradeContainer;

import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.p3pp3rf1y.sophisticatedbackpacks.client.gui.BackpackButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeContainer;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeTab;

final class RemoteCraftingUpgradeTab extends CraftingUpgradeTab {

	/**
	 * Prefix shared by the translation keys here; each label appends a suffix such as "fetch" or
	 * "choose".
	 */
	static final String TEXT = "gui.sophisticated_backpacks_digital_storages_expansion.crafting.";

	private final RemoteCraftingUpgradeContainer remote;
	private final Action chooseRecipeButton;
	private final Action fetchIngredientsButton;
	private final int compactHeight;
	private final int expandedHeight;
	/**
	 * Last visibility applied to the manual buttons; it starts false, so a first refresh that
	 * finds them visible expands the tab.
	 */
	private boolean manualControlsVisible;

	RemoteCraftingUpgradeTab(CraftingUpgradeContainer container, Position position, StorageScreenBase<?> screen) {
		super(container, position, screen, BackpackButtonDefinitions.SHIFT_CLICK_TARGET, BackpackButtonDefinitions.REFILL_CRAFTING_GRID);
		// The constructor accepts any CraftingUpgradeContainer, but this cast throws
		// ClassCastException unless it is the remote subtype.
		remote = (RemoteCraftingUpgradeContainer) container;
		addHideableChild(RemoteSourcePriorityButton.create(new Position(x + 4, y + 139), remote::getSourcePriority, remote::toggleSourcePriority));
		addHideableChild(LinkedStorageUpgradeTab.connectionLabel(new Position(x + 25, y + 144), remote::getEndpoint));
		// Uses the four-argument Action constructor, so this toggle is always visible and always
		// enabled.
		addHideableChild(new Action(new Position(x + 4, y + 158), this::manualControlsLabel, () -> true, this::toggleManualControls));
		// The two manual buttons are added without sizing; the room they need is reserved by
		// expandedHeight instead.
		chooseRecipeButton = addHideableChildWithoutSizing(new Action(new Position(x + 4, y + 178), this::selectionLabel, () -> manualControlsVisible, () -> manualControlsVisible, this::openSelector));
		// Fetching is only clickable once a recipe is selected, and only while the manual controls
		// are shown.
		fetchIngredientsButton = addHideableChildWithoutSizing(new Action(new Position(x + 4, y + 196),
				() -> Component.translatable(TEXT + "fetch"), () -> manualControlsVisible && remote.getSelectedRecipe() != null, () -> manualControlsVisible, remote::requestIngredients));
		// Captured after the sized children are added, so it is the height without the manual
		// buttons.
		compactHeight = openTabDimension.height();
		// The bottom of the fetch button plus a 6 px margin, measured from the tab top: 196 + 16 +
		// 6 = 218. Math.max keeps the expanded height from ever being below the compact one.
		expandedHeight = Math.max(compactHeight, fetchIngredientsButton.getY() + fetchIngredientsButton.getHeight() + 6 - y);
		// Applies the initial preference straight away, so the first frame already has the right
		// buttons and height.
		refreshManualControls();
	}

	@Override
	public void tick() {
		// Re-evaluated every tick, so a change in the preference or in viewer readiness shows up
		// while the screen stays open.
		refreshManualControls();
		super.tick();
	}

	private Component manualControlsLabel() {
		return Component.translatable(TEXT + (manualControlsVisible ? "hide_manual_controls" : "show_manual_controls"));
	}

	private void toggleManualControls() {
		ManualControlsPreference current = CraftingClientConfig.manualControls();
		// The current on-screen state is passed in, so the new preference is derived from what the
		// player actually sees.
		CraftingClientConfig.setManualControls(current.toggledFrom(manualControlsVisible));
		refreshManualControls();
	}

	private void refreshManualControls() {
		boolean viewerReady = RecipeViewerIntegrationRegistry.isReadyFor(remote.getPlayer().containerMenu);
		// The preference alone does not decide visibility; it is combined with whether a recipe
		// viewer is ready for the open menu.
		boolean visible = CraftingClientConfig.manualControls().isVisible(viewerReady);
		chooseRecipeButton.setVisible(visible);
		fetchIngredientsButton.setVisible(visible);
		// Visibility is pushed to both buttons on every call, but the resize below only runs when
		// the state really changed.
		if (manualControlsVisible == visible) {
			return;
		}
		manualControlsVisible = visible;
		openTabDimension = new Dimension(openTabDimension.width(), visible ? expandedHeight : compactHeight);
		// A closed tab keeps its collapsed size; only an open tab has its live height adjusted,
		// while openTabDimension is always updated for the next opening.
		if (isOpen) {
			setHeight(openTabDimension.height());
		}
	}

	/**
	 * With no selection the label reads "choose". Otherwise it shows the display name of the
	 * matching catalog result, or the raw id when no catalog entry has that id.
	 */
	private Component selectionLabel() {
		Identifier id = remote.getSelectedRecipe();
		if (id == null) {
			return Component.translatable(TEXT + "choose");
		}
		return remote.getCatalog().stream()
				.filter(entry -> entry.id().equals(id))
				.findFirst()
				.map(entry -> entry.result().getHoverName())
				.orElseGet(() -> Component.literal(id.toString()));
	}

	private void openSelector() {
		// The selector starts with the current catalog in its existing order. The callback below
		// replaces it with entries sorted by result name, with ties broken by the id string.
		CraftingRecipeSelector selector = new CraftingRecipeSelector(remote.getCatalog().stream()
				.map(entry -> new CraftingRecipeSelector.Entry(entry.id(), entry.result()))
				.toList(), entry -> {
			remote.selectRemoteRecipe(entry.id());
			// Picking an entry sends the selection and then removes the modal overlay.
			screen.setModalOverlay(null);
		});
		screen.setModalOverlay(selector);
		remote.requestCatalog(entries -> selector.updateEntries(entries.stream()
				.map(entry -> new CraftingRecipeSelector.Entry(entry.id(), entry.result()))
				.sorted(Comparator.comparing(
						(CraftingRecipeSelector.Entry entry) -> entry.result().getHoverName().getString())
						.thenComparing(entry -> entry.id().toString()))
				.toList()));
	}

	/**
	 * A fixed 112×16 button whose label, enabled state and visibility come from suppliers that are
	 * read on every draw and click.
	 */
	private static final class Action extends ButtonBase {
		private final Supplier<Component> label;
		private final BooleanSupplier enabled;
		private final BooleanSupplier visible;

		private Action(Position position, Supplier<Component> label, BooleanSupplier enabled, Runnable action) {
			this(position, label, enabled, () -> true, action);
		}

		private Action(Position position, Supplier<Component> label, BooleanSupplier enabled, BooleanSupplier visible, Runnable action) {
			super(position, new Dimension(112, 16), button -> {
				// Only button 0 triggers the action, and only while the button is both enabled and
				// visible, so hidden buttons ignore clicks.
				if (button == 0 && enabled.getAsBoolean() && visible.getAsBoolean()) {
					action.run();
				}
			});
			this.label = label;
			this.enabled = enabled;
			this.visible = visible;
		}

		@Override
		protected void extractBg(GuiGraphicsExtractor graphics, Minecraft minecraft, int mouseX, int mouseY) {
			if (!visible.getAsBoolean()) {
				return;
			}
			graphics.fill(x, y, x + getWidth(), y + getHeight(), 0xFF373737);
			// The hover highlight appears only on enabled buttons; disabled ones keep the plain
			// fill.
			int color = enabled.getAsBoolean() && isMouseOver(mouseX, mouseY) ? 0xFF696969 : 0xFF505050;
			graphics.fill(x + 1, y + 1, x + getWidth() - 1, y + getHeight() - 1, color);
		}

		@Override
		protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
			if (!visible.getAsBoolean()) {
				return;
			}
			// Text is cut to the width minus 8, which is 104 px, so long recipe names are
			// truncated here and shown in full in the tooltip.
			String text = font.plainSubstrByWidth(label.get().getString(), getWidth() - 8);
			graphics.centeredText(font, text, x + getWidth() / 2, y + 4, enabled.getAsBoolean() ? 0xFFFFFFFF : 0xFFAAAAAA);
		}

		@Override
		public void extractTooltip(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
			if (visible.getAsBoolean() && isMouseOver(mouseX, mouseY)) {
				graphics.setTooltipForNextFrame(font, label.get(), mouseX, mouseY);
			}
		}
	}
}
