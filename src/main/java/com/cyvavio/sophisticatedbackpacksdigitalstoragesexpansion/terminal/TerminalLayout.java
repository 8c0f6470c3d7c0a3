/*
 * Pixel geometry for the terminal panel, drawn to the right of a base screen. compute picks the
 * widest column count that fits, how far to shift the base screen left, and the most rows the
 * image height allows. The Layout record then derives every widget position from those values. The
 * static helpers cover row counts and scrollbar thumb maths.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal;

public final class TerminalLayout {

	public static final int SLOT = 18;
	public static final int PAD = 7;
	public static final int SCROLLBAR_WIDTH = 14;
	public static final int SCROLLBAR_GAP = 4;
	public static final int MIN_COLUMNS = 5;
	public static final int MAX_COLUMNS = 9;
	public static final int MIN_ROWS = 3;
	public static final int SEARCH_Y = 22;
	public static final int STATUS_DOT = 5;
	public static final int STATUS_DOT_GAP = 3;
	public static final int CONTROL_HEIGHT = 12;
	public static final int ROW_GAP = 3;
	public static final int TOOLBAR_Y = SEARCH_Y + CONTROL_HEIGHT + ROW_GAP;
	public static final int BUTTON_SIZE = CONTROL_HEIGHT;
	public static final int BUTTON_GAP = 2;
	public static final int VIEW_BUTTONS = 2;
	public static final int SHIFT_BUTTONS = 3;
	public static final int SHIFT_GLYPH = 7;
	public static final int SHIFT_GLYPH_GAP = 3;
	public static final int GRID_Y = 53;
	public static final int FOOTER_HEIGHT = 8;
	public static final int FOOTER_GAP = 3;
	public static final int BORDER = 6;
	public static final int SCREEN_MARGIN = 4;
	private static final int BUTTON_STRIDE = BUTTON_SIZE + BUTTON_GAP;

	private TerminalLayout() {
	}

	public static int panelWidth(int columns) {
		// For 9 columns the width is 7+162+4+14+7 = 194; for 5 columns it is 122.
		return PAD + columns * SLOT + SCROLLBAR_GAP + SCROLLBAR_WIDTH + PAD;
	}

	public static int panelHeight(int rows) {
		// With zero rows this is 53+3+8+1+6 = 71, the fixed chrome height that compute subtracts.
		return GRID_Y + rows * SLOT + FOOTER_GAP + FOOTER_HEIGHT + 1 + BORDER;
	}

	public static Layout compute(int screenWidth, int baseLeftPos, int imageWidth, int imageHeight, int leftReserved) {
		// rightRoom can be negative when the base image already reaches the margin.
		int rightRoom = screenWidth - SCREEN_MARGIN - (baseLeftPos + imageWidth);
		int maxShift = Math.max(0, baseLeftPos - leftReserved - SCREEN_MARGIN);
		int columns = MIN_COLUMNS;
		// Columns are tried from 9 down. If none fits, the loop leaves MIN_COLUMNS even though
		// that panel overflows.
		for (int candidate = MAX_COLUMNS; candidate >= MIN_COLUMNS; candidate--) {
			if (panelWidth(candidate) <= rightRoom + maxShift) {
				columns = candidate;
				break;
			}
		}
		int width = panelWidth(columns);
		// The shift is only as large as the width that exceeds rightRoom, capped by maxShift. For
		// example, with rightRoom 150 and maxShift 100, 9 columns (194) fit and the shift is 44.
		int shift = Math.max(0, Math.min(width - rightRoom, maxShift));
		// For example, an image height of 166 gives (166-71)/18 = 5 rows. Shorter images still get
		// at least 3.
		int maxRows = Math.max(MIN_ROWS, (imageHeight - panelHeight(0)) / SLOT);
		// rows starts at maxRows; withEntries or withRows can shrink it later.
		return new Layout(shift, columns, maxRows, maxRows, width);
	}

	public record Layout(int shift, int columns, int rows, int maxRows, int panelWidth) {

		public Layout withEntries(int entries) {
			return withRows(rowsFor(entries, columns, maxRows));
		}

		public Layout withRows(int value) {
			// Clamps the value to between min(3, maxRows) and maxRows. It returns the same
			// instance when the value is unchanged.
			int clamped = Math.max(Math.min(MIN_ROWS, maxRows), Math.min(value, maxRows));
			return clamped == rows ? this : new Layout(shift, columns, clamped, maxRows, panelWidth);
		}

		public int panelHeight() {
			return TerminalLayout.panelHeight(rows);
		}

		public int maxPanelHeight() {
			return TerminalLayout.panelHeight(maxRows);
		}

		public int gridX() {
			return PAD;
		}

		public int gridY() {
			return GRID_Y;
		}

		public int gridWidth() {
			return columns * SLOT;
		}

		public int gridHeight() {
			return rows * SLOT;
		}

		public int visibleSlots() {
			return columns * rows;
		}

		public int scrollbarX() {
			return PAD + gridWidth() + SCROLLBAR_GAP;
		}

		public int contentRight() {
			return panelWidth - PAD;
		}

		public int searchX() {
			return PAD;
		}

		public int searchY() {
			return SEARCH_Y;
		}

		public int searchWidth() {
			return contentRight() - PAD;
		}

		public int toolbarY() {
			return TOOLBAR_Y;
		}

		public int viewButtonX(int index) {
			return PAD + index * BUTTON_STRIDE;
		}

		public int shiftButtonX(int index) {
			// The group is 3*12 + 2*2 = 40 pixels wide and is right-aligned to contentRight.
			int groupWidth = SHIFT_BUTTONS * BUTTON_SIZE + (SHIFT_BUTTONS - 1) * BUTTON_GAP;
			return contentRight() - groupWidth + index * BUTTON_STRIDE;
		}

		public int shiftGlyphX() {
			// The glyph sits to the left of the first shift button, with SHIFT_GLYPH_GAP between
			// them.
			return shiftButtonX(0) - SHIFT_GLYPH_GAP - SHIFT_GLYPH;
		}

		public int footerY() {
			return gridY() + gridHeight() + FOOTER_GAP;
		}
	}

	public static int rowsFor(int entries, int columns, int maxRows) {
		// Ceiling division: 23 entries in 9 columns need 3 rows. The result is then clamped like
		// withRows.
		int needed = (Math.max(0, entries) + columns - 1) / columns;
		return Math.max(Math.min(MIN_ROWS, maxRows), Math.min(needed, maxRows));
	}

	public static int maxScrollRow(int entries, int columns, int rows) {
		// For example, 50 entries in 9 columns make 6 rows; with 4 visible rows the last scroll
		// row is 2.
		int totalRows = (entries + columns - 1) / columns;
		return Math.max(0, totalRows - rows);
	}

	public static int clampScrollRow(int row, int entries, int columns, int rows) {
		return Math.max(0, Math.min(row, maxScrollRow(entries, columns, rows)));
	}

	public static int thumbHeight(int trackHeight, int entries, int columns, int rows) {
		// max(1, …) keeps the divisor positive. For example, track 72, 4 visible rows and 20 total
		// rows give 14, which is raised to the 15-pixel minimum.
		int totalRows = Math.max(1, (entries + columns - 1) / columns);
		if (totalRows <= rows) {
			return trackHeight;
		}
		return Math.max(15, Math.min(trackHeight, trackHeight * rows / totalRows));
	}

	public static int thumbOffset(int trackHeight, int thumbHeight, int scrollRow, int maxScrollRow) {
		if (maxScrollRow <= 0) {
			return 0;
		}
		// Spreads scroll rows evenly over the track space the thumb can travel, rounded to whole
		// pixels.
		return (int) Math.round((double) (trackHeight - thumbHeight) * scrollRow / maxScrollRow);
	}

	public static int scrollRowAt(int pointerInTrack, int trackHeight, int thumbHeight, int maxScrollRow) {
		int travel = trackHeight - thumbHeight;
		if (travel <= 0 || maxScrollRow <= 0) {
			return 0;
		}
		// The pointer is treated as the thumb's centre and the ratio is clamped to 0..1. For
		// example, travel 57, thumb 15 and pointer 36 give 0.5, which is row 5 of 10.
		double ratio = (pointerInTrack - thumbHeight / 2.0) / travel;
		return (int) Math.round(Math.max(0.0, Math.min(1.0, ratio)) * maxScrollRow);
	}
}
