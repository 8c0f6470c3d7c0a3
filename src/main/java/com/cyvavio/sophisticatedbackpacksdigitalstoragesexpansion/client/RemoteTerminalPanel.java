/*
 * Draws and drives a remote storage terminal inside a backpack screen: a search box, a toolbar for
 * sort and shift settings, a scrollable item grid and a footer with the link status. Each
 * background pass calls refreshView, which rebuilds the filtered, sorted list from the container's
 * repository only when the query, the repository revision or the settings change. It then resizes
 * the panel to the repository size and clamps the scroll position. Drawing, tooltips and clicks
 * all read that cached view and layout. Settings are read from and written to the container, and
 * the search text is remembered per screen through TerminalSearchFocus.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageText;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.CompactAmount;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalAction;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalLayout;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalQuery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalViewPlanner;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalRepository;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalSettings;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalUpgradeContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinition;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ButtonDefinitions;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.CompositeWidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.TextBox;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.ToggleButton;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.GuiHelper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.UV;

import org.joml.Matrix3x2fStack;

/**
 * The remote terminal's search box, toolbar, item grid with scrollbar, and
 * link status footer.
 */
final class RemoteTerminalPanel extends CompositeWidgetBase<WidgetBase> {
    /**
     * Prefix shared by the panel's translation keys.
     */
    private static final String TEXT = "gui.sophisticated_backpacks_digital_storages_expansion.terminal.";
    /**
     * Scrollbar thumb sprites from the vanilla creative inventory; the disabled one is shown when
     * there is nothing to scroll.
     */
    private static final Identifier SCROLLER = Identifier.withDefaultNamespace("container/creative_inventory/scroller");
    private static final Identifier SCROLLER_DISABLED = Identifier.withDefaultNamespace("container/creative_inventory/scroller_disabled");
    /**
     * Thumb height in pixels, used both to draw the thumb and to map a pointer position back to a
     * scroll row.
     */
    private static final int THUMB_HEIGHT = 15;
    private static final int MUTED = 0xFF707070;
    private static final int HINT = 0xFF8B8B8B;
    private static final int WARNING = 0xFFC88A1E;
    private static final int DOT_ONLINE = 0xFF4FAE3F;
    private static final int DOT_PENDING = 0xFFD9A227;
    private static final int DOT_OFFLINE = 0xFFC8433A;
    private static final int DOT_NONE = 0xFF8B8B8B;
    private static final int DOT_OUTLINE = 0xFF373737;
    /**
     * A 7 by 7 bitmap in which '#' marks a filled pixel; its width matches the 7-pixel hit box in
     * overShiftGlyph.
     */
    private static final String[] SHIFT_GLYPH = {
            "...#...",
            "..#.#..",
            ".#...#.",
            "###.###",
            "..#.#..",
            "..#.#..",
            "..###.."
    };
    /**
     * Maps each sort mode to its button sprite and tooltip key; the toggle shows whichever mode
     * settings().sort() returns.
     */
    private static final ButtonDefinition.Toggle<TerminalViewPlanner.Sort> SORT =
            ButtonDefinitions.createSmallToggleButtonDefinition(Map.of(
                    TerminalViewPlanner.Sort.AMOUNT,
                    GuiHelper.getButtonStateData(new UV(36, 144), TEXT + "sort.amount", Dimension.SQUARE_12),
                    TerminalViewPlanner.Sort.NAME,
                    GuiHelper.getButtonStateData(new UV(24, 144), TEXT + "sort.name", Dimension.SQUARE_12),
                    TerminalViewPlanner.Sort.MOD,
                    GuiHelper.getButtonStateData(new UV(0, 156), TEXT + "sort.mod", Dimension.SQUARE_12)));

    private final StorageScreenBase<?> screen;
    private final RemoteTerminalUpgradeContainer container;
    /**
     * The largest layout, from which a layout sized for a given entry count is derived with
     * withEntries.
     */
    private final TerminalLayout.Layout fullLayout;
    private final Runnable onResize;
    private final TextBox search;

    /**
     * The layout in use, replaced by refreshView whenever the sized layout changes.
     */
    private TerminalLayout.Layout layout;
    private TerminalQuery query = TerminalQuery.ALL;
    /**
     * Cached filtered and sorted entries; viewRevision, viewSettings and viewDirty record what the
     * cache was built from.
     */
    private List<RemoteTerminalRepository.Entry> view = List.of();
    private int viewRevision = -1;
    private RemoteTerminalSettings viewSettings;
    private boolean viewDirty = true;
    /**
     * Index of the first visible grid row, kept within range by TerminalLayout.clampScrollRow.
     */
    private int scrollRow;
    /**
     * Set while the left button drags the scrollbar thumb.
     */
    private boolean draggingThumb;

    RemoteTerminalPanel(Position position, TerminalLayout.Layout fullLayout,
                        RemoteTerminalUpgradeContainer container, StorageScreenBase<?> screen,
                        Runnable onResize) {
        // Starts sized for zero entries; refreshView grows the panel once the repository has
        // content.
        super(position, new Dimension(fullLayout.panelWidth() - 6,
                fullLayout.withEntries(0).panelHeight() - 6));
        this.screen = screen;
        this.container = container;
        this.fullLayout = fullLayout;
        this.onResize = onResize;
        this.layout = fullLayout.withEntries(0);

        // Pressing Enter in the search box drops its focus.
        search = new TextBox(new Position(x + layout.searchX(), y + layout.searchY()),
                new Dimension(layout.searchWidth(), 12)) {
            @Override
            protected void onEnterPressed() {
                RemoteTerminalPanel.this.focusSearch(false);
            }
        };
        search.setBordered(true);
        search.setMaxLength(64);
        // A query remembered for this screen is restored without notifying anyone, so the parsed
        // query is set here by hand.
        String remembered = TerminalSearchFocus.query(screen);
        if (!remembered.isEmpty()) {
            search.setValueWithoutNotification(remembered);
            query = TerminalQuery.parse(remembered);
        }
        // Each edit reparses the query, returns to the top row, forces a view rebuild and
        // remembers the text for this screen.
        search.setResponder(value -> {
            query = TerminalQuery.parse(value);
            scrollRow = 0;
            viewDirty = true;
            TerminalSearchFocus.rememberQuery(screen, value);
        });
        addChild(search);

        int toolbarY = y + layout.toolbarY();
        // A right click (button 1) cycles the sort backwards; any other button cycles forwards.
        addChild(new ToggleButton<>(new Position(x + layout.viewButtonX(0), toolbarY), SORT,
                button -> cycleSort(button == 1), () -> settings().sort()));
        addChild(new TerminalDirectionButton(new Position(x + layout.viewButtonX(1), toolbarY),
                button -> update(settings().withDescending(!settings().descending())),
                () -> settings().descending()));
        // The three shift buttons each show their current target and advance their setting with
        // next() on click.
        addChild(new TerminalShiftButton(new Position(x + layout.shiftButtonX(0), toolbarY), "network",
                () -> settings().destination() == RemoteTerminalSettings.Destination.PLAYER
                        ? TerminalShiftButton.Target.PLAYER : TerminalShiftButton.Target.BACKPACK,
                container::getUpgradeStack,
                button -> update(settings().withDestination(settings().destination().next()))));
        addChild(new TerminalShiftButton(new Position(x + layout.shiftButtonX(1), toolbarY), "backpack",
                () -> settings().backpackShift() == RemoteTerminalSettings.BackpackShift.NETWORK
                        ? TerminalShiftButton.Target.NETWORK : TerminalShiftButton.Target.PLAYER,
                container::getUpgradeStack,
                button -> update(settings().withBackpackShift(settings().backpackShift().next()))));
        addChild(new TerminalShiftButton(new Position(x + layout.shiftButtonX(2), toolbarY), "inventory",
                () -> settings().inventoryShift() == RemoteTerminalSettings.InventoryShift.NETWORK
                        ? TerminalShiftButton.Target.NETWORK : TerminalShiftButton.Target.BACKPACK,
                container::getUpgradeStack,
                button -> update(settings().withInventoryShift(settings().inventoryShift().next()))));
    }

    private RemoteTerminalSettings settings() {
        return container.getSettings();
    }

    private void update(RemoteTerminalSettings settings) {
        container.setSettings(settings);
    }

    /**
     * Going backwards takes two steps forward, which equals one step back when the enum has the
     * three values that SORT maps.
     */
    private void cycleSort(boolean backwards) {
        TerminalViewPlanner.Sort current = settings().sort();
        update(settings().withSort(backwards ? current.next().next() : current.next()));
    }

    /**
     * The item listing is shown only when the container is synced, allows extraction and is not
     * disabled.
     */
    private boolean showsListing() {
        return container.isSynced() && container.canExtract() && !container.isDisabled();
    }

    private void refreshView() {
        RemoteTerminalRepository repository = container.getRepository();
        RemoteTerminalSettings settings = settings();
        // The view is rebuilt only when the query changed, the repository revision moved or
        // different settings are in force.
        if (viewDirty || viewRevision != repository.revision() || !settings.equals(viewSettings)) {
            view = repository.view(query, settings.sort(), settings.descending());
            viewRevision = repository.revision();
            viewSettings = settings;
            viewDirty = false;
        }
        // The panel is sized by the total repository size rather than the filtered view, so typing
        // a query does not shrink it; it collapses to zero entries while the listing is hidden.
        TerminalLayout.Layout sized = fullLayout.withEntries(showsListing() ? repository.size() : 0);
        if (!sized.equals(layout)) {
            layout = sized;
            updateDimensions(layout.panelWidth() - 6, layout.panelHeight() - 6);
            // Lets the owner react to the new panel size.
            onResize.run();
        }
        // Clamping comes after the resize because the row count or view size may have shrunk.
        scrollRow = TerminalLayout.clampScrollRow(scrollRow, view.size(), layout.columns(), layout.rows());
    }

    private int gridLeft() {
        return x + layout.gridX();
    }

    private int gridTop() {
        return y + layout.gridY();
    }

    private int trackLeft() {
        return x + layout.scrollbarX();
    }

    private int footerTop() {
        return y + layout.footerY();
    }

    /**
     * Negative offsets are rejected first because the int cast truncates toward zero and would map
     * them to column or row 0. Example: with gridLeft 10 and mouseX 47, column is (37 / 18) = 2;
     * on row 1 with scrollRow 3 and 9 columns the index is (3 + 1) * 9 + 2 = 38.
     */
    private int slotAt(double mouseX, double mouseY) {
        if (mouseX < gridLeft() || mouseY < gridTop()) {
            return -1;
        }
        int column = (int) ((mouseX - gridLeft()) / 18.0);
        int row = (int) ((mouseY - gridTop()) / 18.0);
        if (column >= layout.columns() || row >= layout.rows()) {
            return -1;
        }
        return (scrollRow + row) * layout.columns() + column;
    }

    private boolean overTrack(double mouseX, double mouseY) {
        // The track is 14 pixels wide and spans the grid's height.
        return mouseX >= trackLeft() && mouseX < trackLeft() + 14
                && mouseY >= gridTop() && mouseY < gridTop() + layout.gridHeight();
    }

    private boolean overShiftGlyph(double mouseX, double mouseY) {
        int left = x + layout.shiftGlyphX();
        int top = y + layout.toolbarY();
        return mouseX >= left && mouseX < left + 7
                && mouseY >= top && mouseY < top + 12;
    }

    private boolean overFooterLink(double mouseX, double mouseY) {
        // The hit box covers the footer link width and reaches one pixel above and below the
        // 8-pixel text line.
        return mouseX >= x + 7 && mouseX < x + 7 + footerLinkWidth()
                && mouseY >= footerTop() - 1 && mouseY < footerTop() + 8 + 1;
    }

    private int maxScrollRow() {
        return TerminalLayout.maxScrollRow(view.size(), layout.columns(), layout.rows());
    }

    /**
     * True when a shift setting sends items to the network while the terminal is linked and synced
     * but the network is disabled or refuses inserts; it drives the warning colour and the
     * fallback tooltip line.
     */
    private boolean shiftFallsBack() {
        RemoteTerminalSettings settings = settings();
        boolean wantsNetwork = settings.backpackShift() == RemoteTerminalSettings.BackpackShift.NETWORK
                || settings.inventoryShift() == RemoteTerminalSettings.InventoryShift.NETWORK;
        return wantsNetwork && container.getEndpoint().isPresent() && container.isSynced()
                && (container.isDisabled() || !container.canInsert());
    }

    @Override
    protected void extractBg(GuiGraphicsExtractor graphics, Minecraft minecraft, int mouseX, int mouseY) {
        // Called at the start of the background pass; the other methods use the view and layout it
        // leaves.
        refreshView();
        // A message replaces the slot grid with a plain inset.
        if (gridMessage() != null) {
            renderInset(graphics, gridLeft(), gridTop(), gridLeft() + layout.gridWidth(),
                    gridTop() + layout.gridHeight());
        } else {
            GuiHelper.renderSlotsBackground(graphics, gridLeft(), gridTop(),
                    layout.columns(), layout.rows());
        }
        // The scrollbar track is always drawn as an inset, whether or not a message is shown.
        renderInset(graphics, trackLeft(), gridTop(), trackLeft() + 14,
                gridTop() + layout.gridHeight());
    }

    /**
     * Draws a sunken box: a grey fill with dark top and left edges and white bottom and right
     * edges.
     */
    private static void renderInset(GuiGraphicsExtractor graphics, int left, int top, int right, int bottom) {
        graphics.fill(left, top, right, bottom, 0xFF8B8B8B);
        graphics.fill(left, top, right - 1, top + 1, 0xFF373737);
        graphics.fill(left, top, left + 1, bottom - 1, 0xFF373737);
        graphics.fill(left + 1, bottom - 1, right, bottom, 0xFFFFFFFF);
        graphics.fill(right - 1, top + 1, right, bottom, 0xFFFFFFFF);
    }

    @Override
    protected void extractWidget(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // End a thumb drag whose release was not seen by this widget.
        if (draggingThumb && !minecraft.mouseHandler.isLeftPressed()) {
            draggingThumb = false;
        }
        // Children such as the search box and toolbar buttons are drawn before the panel's own
        // overlays.
        super.extractWidget(graphics, mouseX, mouseY, partialTicks);
        renderSearchHint(graphics);
        renderShiftGlyph(graphics);
        renderScrollbar(graphics);
        Component message = gridMessage();
        if (message != null) {
            renderGridMessage(graphics, message);
        } else {
            renderItems(graphics, mouseX, mouseY);
        }
        renderFooter(graphics);
    }

    private void renderSearchHint(GuiGraphicsExtractor graphics) {
        // The placeholder shows only while the box is unfocused and empty.
        if (search.isFocused() || !search.getValue().isEmpty()) {
            return;
        }
        Component hint = Component.translatable(TEXT + "search_hint");
        // Leaves 4 pixels of padding on each side and trims the hint to fit.
        int width = layout.searchWidth() - 8;
        graphics.text(font, font.plainSubstrByWidth(hint.getString(), width),
                x + layout.searchX() + 4,
                y + layout.searchY() + 2, HINT, false);
    }

    // The shift mark is drawn pixel by pixel from SHIFT_GLYPH.
    private void renderShiftGlyph(GuiGraphicsExtractor graphics) {
        int color = shiftFallsBack() ? WARNING : MUTED;
        int left = x + layout.shiftGlyphX();
        // Centres the glyph vertically in the 12-pixel toolbar row: (12 - 7) / 2 = 2 pixels down.
        int top = y + layout.toolbarY() + (12 - SHIFT_GLYPH.length) / 2;
        for (int row = 0; row < SHIFT_GLYPH.length; row++) {
            String line = SHIFT_GLYPH[row];
            for (int column = 0; column < line.length(); column++) {
                if (line.charAt(column) == '#') {
                    graphics.fill(left + column, top + row, left + column + 1, top + row + 1, color);
                }
            }
        }
    }

    private void renderItems(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Index of the first visible entry. Example: scrollRow 2 with 9 columns gives 18, and slot
        // 10 then sits at column 1, row 1 and shows entry 28.
        int first = scrollRow * layout.columns();
        int hovered = isMouseOver(mouseX, mouseY) ? slotAt(mouseX, mouseY) : -1;
        for (int slot = 0; slot < layout.visibleSlots(); slot++) {
            // Each slot is 18 pixels; the +1 places the 16-pixel item inside the slot frame.
            int slotX = gridLeft() + slot % layout.columns() * 18 + 1;
            int slotY = gridTop() + slot / layout.columns() * 18 + 1;
            int index = first + slot;
            if (index < view.size()) {
                RemoteTerminalRepository.Entry entry = view.get(index);
                graphics.item(entry.stack(), slotX, slotY);
                renderAmount(graphics, entry.amount(), slotX, slotY);
            }
            // The hover highlight is drawn for empty slots too.
            if (index == hovered) {
                graphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0x80FFFFFF);
            }
        }
    }

    // Right-aligned to the slot's bottom-right corner, scaled down when the
    // text is wider than the slot.
    private void renderAmount(GuiGraphicsExtractor graphics, long amount, int slotX, int slotY) {
        String text = CompactAmount.format(amount);
        int width = font.width(text);
        // Full size if the text fits in 16 pixels, otherwise 0.75 if that fits, else 0.5. Example:
        // width 20 gives 15 at 0.75, so 0.75; width 24 gives 18, so 0.5.
        float scale = width <= 16 ? 1 : (width * 0.75F <= 16 ? 0.75F : 0.5F);
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        // Moving the origin to the slot's bottom-right corner and drawing at (-width, -8) keeps
        // the text anchored there at any scale.
        pose.translate(slotX + 17, slotY + 17);
        pose.scale(scale, scale);
        graphics.text(font, text, -width, -8, -1, true);
        pose.popMatrix();
    }

    private void renderScrollbar(GuiGraphicsExtractor graphics) {
        int max = maxScrollRow();
        // The thumb travels within the track minus its 1-pixel top and bottom borders.
        int travel = layout.gridHeight() - 2;
        int offset = TerminalLayout.thumbOffset(travel, THUMB_HEIGHT, scrollRow, max);
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, max > 0 ? SCROLLER : SCROLLER_DISABLED,
                trackLeft() + 1, gridTop() + 1 + offset, 12, THUMB_HEIGHT);
    }

    /**
     * Picks the first matching message in priority order; null means the item grid is drawn
     * instead. The checks go: not linked, still connecting, disabled, neither extract nor insert
     * allowed, deposit only, then an empty view.
     */
    private Component gridMessage() {
        if (container.getEndpoint().isEmpty()) {
            return Component.translatable(StorageConnection.Status.NOT_LINKED.messageKey());
        }
        if (!container.isSynced()) {
            return Component.translatable(TEXT + "connecting");
        }
        if (container.isDisabled()) {
            return Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.disabled");
        }
        if (!container.canExtract() && !container.canInsert()) {
            StorageConnection.Status status = container.getStatus();
            // A status of UNAVAILABLE or CONNECTED with no permissions shows as offline; any other
            // status shows its own message.
            return Component.translatable(status == StorageConnection.Status.UNAVAILABLE
                    || status == StorageConnection.Status.CONNECTED
                    ? TEXT + "offline" : status.messageKey());
        }
        if (!container.canExtract()) {
            return Component.translatable(TEXT + "deposit_only");
        }
        if (view.isEmpty()) {
            // An empty view reads as an empty network when there is no query, and as no results
            // otherwise.
            return Component.translatable(TEXT + (query.isEmpty() ? "empty" : "no_results"));
        }
        return null;
    }

    // Wraps the message to the grid's width and centers it in the grid.
    private void renderGridMessage(GuiGraphicsExtractor graphics, Component message) {
        // Wraps to the grid width minus 12 pixels and centres the block. Example: a grid height of
        // 54 with two lines of height 10 gives a top offset of (54 - 20 + 1) / 2 = 17.
        int width = layout.gridWidth() - 12;
        var lines = font.split(message, width);
        int lineHeight = font.lineHeight + 1;
        int top = gridTop() + (layout.gridHeight() - lines.size() * lineHeight + 1) / 2;
        for (var line : lines) {
            graphics.text(font, line, gridLeft() + (layout.gridWidth() - font.width(line)) / 2,
                    top, 0xFFFFFFFF, true);
            top += lineHeight;
        }
    }

    private int statusColor() {
        if (container.getEndpoint().isEmpty()) {
            return DOT_NONE;
        }
        if (!container.isSynced()) {
            return DOT_PENDING;
        }
        // Disabled, or neither extract nor insert allowed, shows as offline.
        if (container.isDisabled() || !container.canExtract() && !container.canInsert()) {
            return DOT_OFFLINE;
        }
        // A deposit-only link, which can insert but not extract, shows the pending colour.
        return container.canExtract() ? DOT_ONLINE : DOT_PENDING;
    }

    private Component linkName() {
        return container.getEndpoint().map(StorageText::summary)
                .orElseGet(() -> Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.not_linked"));
    }

    private Component countText() {
        // The count is empty while the listing is hidden, so footerLinkWidth then reserves no
        // space for it.
        if (!showsListing()) {
            return Component.empty();
        }
        String count = CompactAmount.exact(view.size());
        // Without a query it shows the type count; with one it shows the matches out of the
        // repository's total size.
        return query.isEmpty()
                ? Component.translatable(TEXT + "types", count)
                : Component.translatable(TEXT + "matches", count,
                        CompactAmount.exact(container.getRepository().size()));
    }

    private int footerLinkWidth() {
        int count = font.width(countText());
        // Width from x + 7 up to the count, leaving a 6-pixel gap. Example: contentRight 170 with
        // a 30-pixel count gives 170 - 7 - 36 = 127.
        return layout.contentRight() - 7
                - (count > 0 ? count + 6 : 0);
    }

    // Status dot, link name and item count on a single line.
    private void renderFooter(GuiGraphicsExtractor graphics) {
        int top = footerTop();

        int dotLeft = x + 7;
        int dotTop = top + 1;
        int size = 5;
        // Two overlapping outline rectangles form a 5-pixel dot with its corners cut, and the 3 by
        // 3 centre takes the status colour.
        graphics.fill(dotLeft + 1, dotTop, dotLeft + size - 1, dotTop + size, DOT_OUTLINE);
        graphics.fill(dotLeft, dotTop + 1, dotLeft + size, dotTop + size - 1, DOT_OUTLINE);
        graphics.fill(dotLeft + 1, dotTop + 1, dotLeft + size - 1, dotTop + size - 1, statusColor());

        int nameLeft = dotLeft + size + 3;
        // The name gets the link width minus the dot and its 3-pixel gap.
        int nameWidth = footerLinkWidth() - size - 3;
        String name = linkName().getString();
        // An overlong name is trimmed to leave room for the ellipsis, then the ellipsis is
        // appended.
        if (font.width(name) > nameWidth) {
            name = font.plainSubstrByWidth(name,
                    nameWidth - font.width("\u2026")) + "\u2026";
        }
        graphics.text(font, name, nameLeft, top, MUTED, false);

        Component count = countText();
        graphics.text(font, count, x + layout.contentRight() - font.width(count), top, MUTED, false);
    }

    @Override
    public void extractTooltip(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractTooltip(screen, graphics, mouseX, mouseY);
        if (!visible || !isMouseOver(mouseX, mouseY)) {
            return;
        }
        // The footer link is checked first, then the shift glyph; item tooltips show only when no
        // grid message replaces the grid.
        if (overFooterLink(mouseX, mouseY)) {
            renderLinkTooltip(graphics, mouseX, mouseY);
        } else if (overShiftGlyph(mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable(TEXT + "shift.group"));
            if (shiftFallsBack()) {
                lines.add(Component.translatable(TEXT + "shift.fallback")
                        .withStyle(ChatFormatting.GOLD));
            }
            graphics.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
        } else if (gridMessage() == null) {
            renderItemTooltip(graphics, mouseX, mouseY);
        }
    }

    private void renderLinkTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        lines.add(container.getEndpoint()
                .map(value -> StorageText.endpoint("gui.sophisticated_backpacks_digital_storages_expansion.endpoint", value))
                .orElseGet(() -> Component.translatable(
                        "item.sophisticated_backpacks_digital_storages_expansion.linked_upgrade.hint")));
        // Without a link the tooltip already carries the linking hint, so no status message is
        // added.
        Component message = container.getEndpoint().isPresent() ? gridMessage() : null;
        // While the listing is shown, the only possible messages are "empty"
        // and "no_results", which the grid already displays.
        if (message != null && showsListing()) {
            message = null;
        }
        if (message != null) {
            lines.add(message.copy().withStyle(ChatFormatting.GRAY));
        }
        graphics.setComponentTooltipForNextFrame(font, lines, mouseX, mouseY);
    }

    private void renderItemTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int index = slotAt(mouseX, mouseY);
        // Item tooltips only show while the cursor carries nothing.
        if (index < 0 || index >= view.size() || !screen.getMenu().getCarried().isEmpty()) {
            return;
        }
        RemoteTerminalRepository.Entry entry = view.get(index);
        ItemStack stack = entry.stack();
        // The item's own tooltip comes first, followed by the stored amount and the click and
        // shift-click hints.
        List<Component> lines = new ArrayList<>(
                Screen.getTooltipFromItem(minecraft, stack));
        lines.add(Component.translatable(TEXT + "stored",
                CompactAmount.exact(entry.amount()))
                .withStyle(ChatFormatting.GRAY));
        lines.add(Component.translatable(TEXT + "hint.click")
                .withStyle(ChatFormatting.DARK_GRAY));
        // The shift hint names where a shift click sends items, taken from the destination
        // setting.
        TerminalShiftButton.Target target =
                settings().destination() == RemoteTerminalSettings.Destination.PLAYER
                        ? TerminalShiftButton.Target.PLAYER : TerminalShiftButton.Target.BACKPACK;
        lines.add(Component.translatable(TEXT + "hint.shift", target.label())
                .withStyle(ChatFormatting.DARK_GRAY));
        // The item's tooltip image is passed along so items that have one keep it.
        graphics.setTooltipForNextFrame(font, lines, stack.getTooltipImage(), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();
        // Clicks outside the panel are left for others to handle.
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }
        // Any click on the search box focuses it; a right click also clears it.
        if (search.isMouseOver(mouseX, mouseY)) {
            if (button == 1) {
                search.setValue("");
            }
            focusSearch(true);
            return true;
        }
        // A click anywhere else in the panel drops search focus before the toolbar buttons get a
        // chance to handle it.
        focusSearch(false);
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        if (button == 0 && overTrack(mouseX, mouseY)) {
            // Dragging starts only when the view can scroll, but the thumb still jumps to the
            // pointer.
            draggingThumb = maxScrollRow() > 0;
            scrollToPointer(mouseY);
            return true;
        }
        int index = slotAt(mouseX, mouseY);
        // Left and right clicks on a grid cell become a terminal action chosen by button, shift
        // state and whether the cursor carries something.
        if (index >= 0 && (button == 0 || button == 1) && container.isSynced()) {
            ItemStack carried = screen.getMenu().getCarried();
            TerminalAction action = TerminalAction.fromClick(button, event.hasShiftDown(),
                    carried.isEmpty());
            // Insert actions send serial 0 and do not need an entry under the cursor, so clicking
            // an empty cell can still deposit the carried stack.
            if (!action.extracts()) {
                if (container.canInsert()) {
                    container.click(0L, action);
                }
            } else if (container.canExtract() && index < view.size()) {
                container.click(view.get(index).serial(), action);
            }
        }
        // Every click inside the panel is consumed here.
        return true;
    }

    /**
     * Focusing registers the search box with the screen through TerminalSearchFocus; unfocusing
     * cancels that and clears the screen's focus if it still points at the box.
     */
    private void focusSearch(boolean focused) {
        search.setFocused(focused);
        if (focused) {
            TerminalSearchFocus.request(screen, search);
        } else {
            TerminalSearchFocus.cancel(screen);
            if (screen.getFocused() == search) {
                screen.setFocused(null);
            }
        }
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // While the thumb is held, each drag repositions the view by the pointer's height.
        if (draggingThumb) {
            scrollToPointer(event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any release ends a thumb drag; the event counts as handled only inside the panel.
        draggingThumb = false;
        return isMouseOver(event.x(), event.y());
    }

    private void scrollToPointer(double mouseY) {
        int travel = layout.gridHeight() - 2;
        // The pointer is measured from the track's inner top edge and converted to a row by
        // TerminalLayout.scrollRowAt.
        scrollRow = TerminalLayout.scrollRowAt((int) mouseY - gridTop() - 1, travel,
                THUMB_HEIGHT, maxScrollRow());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isMouseOver(mouseX, mouseY) || scrollY == 0) {
            return false;
        }
        // Shift scrolls a whole page of rows; otherwise one row. A positive scrollY moves toward
        // the top.
        int step = minecraft.hasShiftDown() ? layout.rows() : 1;
        scrollRow = TerminalLayout.clampScrollRow(scrollRow + (scrollY > 0 ? -step : step),
                view.size(), layout.columns(), layout.rows());
        return true;
    }

    /**
     * Drops search focus and any thumb drag when the panel closes.
     */
    void onClosed() {
        focusSearch(false);
        draggingThumb = false;
    }

    @Override
    public void updateNarration(NarrationElementOutput output) {
    }
}
