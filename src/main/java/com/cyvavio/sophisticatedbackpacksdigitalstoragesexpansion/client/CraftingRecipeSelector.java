/*
 * Shows a searchable, scrollable picker of crafting recipe entries, each an id with its result
 * stack, and passes the clicked entry to a callback. The search box's responder recomputes
 * visibleEntries on every edit. updateEntries reruns the same filter over a fresh copy, so the
 * visible list always comes from entries plus the current query. Drawing, hit testing, clicks and
 * tooltips all index visibleEntries at offset plus a row from 0 to 5, and filtering resets offset
 * to 0.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.TextBox;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

import org.lwjgl.glfw.GLFW;

final class CraftingRecipeSelector extends WidgetBase {
	private static final int WIDTH = 216;
	private static final int ROWS = 6;
	private static final int ROW_HEIGHT = 18;
	/**
	 * Rows span from 38 to 38 + 6 * 18 = 146 below the widget top, which leaves room for the range
	 * line drawn at HEIGHT - 12 = 152.
	 */
	private static final int LIST_TOP = 38;
	private static final int HEIGHT = 164;
	private static final String TEXT = "gui.sophisticated_backpacks_digital_storages_expansion.crafting.";
	private List<Entry> entries;
	private final Consumer<Entry> select;
	private final TextBox search;
	private List<Entry> visibleEntries;
	private int offset;

	CraftingRecipeSelector(List<Entry> entries, Consumer<Entry> select) {
		super(new Position(0, 0), new Dimension(WIDTH, HEIGHT));
		this.entries = entries;
		this.select = select;
		visibleEntries = entries;
		search = new TextBox(new Position(0, 0), new Dimension(200, 14));
		search.setBordered(true);
		search.setMaxLength(160);
		// Every text change refilters, so typing also sends the list back to its first row.
		search.setResponder(this::filter);
		// Focused from the start so typed characters reach the query without a click.
		search.setFocused(true);
	}

	void updateEntries(List<Entry> updated) {
		// The list is snapshotted, then the current query is reapplied so the view stays filtered
		// after an update.
		entries = List.copyOf(updated);
		filter(search.getValue());
	}

	private void filter(String query) {
		String needle = query.strip().toLowerCase(Locale.ROOT);
		// An entry matches on its id string or on its lowercased hover name. A blank query strips
		// to an empty needle, which every string contains, so all entries show.
		visibleEntries = entries.stream().filter(entry -> entry.id().toString().contains(needle)
				|| entry.result().getHoverName().getString().toLowerCase(Locale.ROOT).contains(needle)).toList();
		offset = 0;
	}

	@Override
	public void setPosition(Position position) {
		super.setPosition(position);
		// The search box is built at 0,0 and only gets its real place here, 8 right and 18 down
		// from the widget.
		search.setPosition(new Position(x + 8, y + 18));
	}

	@Override
	protected void extractBg(GuiGraphicsExtractor graphics, Minecraft minecraft, int mouseX, int mouseY) {
		graphics.fill(x, y, x + WIDTH, y + HEIGHT, 0xFF171717);
		graphics.fill(x + 1, y + 1, x + WIDTH - 1, y + HEIGHT - 1, 0xFFC6C6C6);
	}

	@Override
	protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.text(font, Component.translatable(TEXT + "search"), x + 8, y + 6, 0xFF404040, false);
		search.extractRenderState(graphics, mouseX, mouseY, partialTick);
		if (visibleEntries.isEmpty()) {
			graphics.text(font, Component.translatable(TEXT + "empty"), x + 8, y + LIST_TOP, 0xFF404040, false);
			return;
		}
		for (int row = 0; row < ROWS && offset + row < visibleEntries.size(); row++) {
			Entry entry = visibleEntries.get(offset + row);
			int top = y + LIST_TOP + row * ROW_HEIGHT;
			// Rows are 17 pixels tall inside an 18-pixel pitch, leaving a one-pixel gap. The
			// hovered row is drawn lighter.
			graphics.fill(x + 8, top, x + WIDTH - 8, top + 17, rowAt(mouseX, mouseY) == row ? 0xFFEFEFEF : 0xFFA8A8A8);
			graphics.item(entry.result(), x + 9, top);
			// The name is cut to WIDTH - 41 = 175 pixels so it fits beside the icon.
			String name = font.plainSubstrByWidth(entry.result().getHoverName().getString(), WIDTH - 41);
			graphics.text(font, name, x + 30, top + 5, 0xFF202020, false);
		}
		// Shows a one-based range, for example offset 6 with 20 matches gives "7–12 / 20", and
		// offset 2 with 8 matches gives "3–8 / 8".
		String range = offset + 1 + "\u2013" + Math.min(offset + ROWS, visibleEntries.size()) + " / "
				+ visibleEntries.size();
		graphics.text(font, range, x + 8, y + HEIGHT - 12, 0xFF404040, false);
	}

	private int rowAt(double mouseX, double mouseY) {
		double top = y + LIST_TOP;
		if (mouseX < x + 8 || mouseX >= x + WIDTH - 8 || mouseY < top
				|| mouseY >= top + ROWS * ROW_HEIGHT) {
			return -1;
		}
		// For example, mouseY 40 pixels below the list top gives row 2. The caller must still
		// check that offset plus row lies within visibleEntries.
		return (int) ((mouseY - top) / ROW_HEIGHT);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		int row = rowAt(event.x(), event.y());
		// Only a left click on a filled row selects. Any other click goes to the search box, and
		// the event is always reported as handled.
		if (event.button() == 0 && row >= 0 && offset + row < visibleEntries.size()) {
			select.accept(visibleEntries.get(offset + row));
		} else {
			search.mouseClicked(event, doubleClick);
		}
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		int key = event.key();
		if (key == GLFW.GLFW_KEY_PAGE_UP || key == GLFW.GLFW_KEY_PAGE_DOWN) {
			// Page keys move a whole screen of six rows. Other keys go to the search box.
			scroll(key == GLFW.GLFW_KEY_PAGE_UP ? -ROWS : ROWS);
			return true;
		}
		return search.keyPressed(event);
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		return search.charTyped(event);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
		// Each wheel event moves exactly one row in its direction, whatever its magnitude.
		scroll(vertical > 0 ? -1 : vertical < 0 ? 1 : 0);
		return true;
	}

	private void scroll(int rows) {
		// The offset is clamped to 0 to size minus 6, so 20 matches allow at most 14. With fewer
		// than 6 matches the upper bound is negative and the max keeps the offset at 0.
		offset = Math.max(0, Math.min(offset + rows, visibleEntries.size() - ROWS));
	}

	@Override
	public void extractTooltip(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		int row = rowAt(mouseX, mouseY);
		if (row >= 0 && offset + row < visibleEntries.size()) {
			Entry entry = visibleEntries.get(offset + row);
			// The tooltip shows the result name over its recipe id in gray.
			graphics.setComponentTooltipForNextFrame(font, List.of(entry.result().getHoverName(),
					Component.literal(entry.id().toString()).withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
		}
	}

	record Entry(Identifier id, ItemStack result) {}
}
