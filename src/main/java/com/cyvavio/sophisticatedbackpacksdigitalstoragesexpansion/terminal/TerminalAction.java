/*
 * Maps a mouse click on the terminal grid to an action, and works out how many items an extracting
 * action asks to put on the cursor.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal;

public enum TerminalAction {
	TAKE_STACK, TAKE_HALF, SHIFT_TAKE, INSERT_CURSOR, INSERT_ONE;

	public boolean extracts() {
		return this == TAKE_STACK || this == TAKE_HALF || this == SHIFT_TAKE;
	}

	public static TerminalAction fromClick(int button, boolean shift, boolean cursorEmpty) {
		// A non-empty cursor always means an insertion; button 1 inserts one item.
		if (!cursorEmpty) {
			return button == 1 ? INSERT_ONE : INSERT_CURSOR;
		}
		if (shift) {
			return SHIFT_TAKE;
		}
		return button == 1 ? TAKE_HALF : TAKE_STACK;
	}

	/**
	 * For example, with a stack size of 64, a cursor holding 10 and 25 known: room is 54.
	 * TAKE_HALF wants (25+1)/2 = 13 and returns 13, while TAKE_STACK wants 64 and is capped to 54.
	 * Insert actions return 0.
	 */
	public int cursorRequest(int maxStackSize, int cursorCount, long knownAmount) {
		int room = Math.max(0, maxStackSize - cursorCount);
		int stack = (int) Math.min(maxStackSize, Math.max(0L, knownAmount));
		int wanted = switch (this) {
			case TAKE_STACK, SHIFT_TAKE -> maxStackSize;
			case TAKE_HALF -> Math.max(1, (stack + 1) / 2);
			default -> 0;
		};
		return Math.min(room, wanted);
	}

	public static TerminalAction byOrdinal(int ordinal) {
		TerminalAction[] values = values();
		// An out-of-range ordinal returns null rather than throwing, so callers must check for it.
		return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
	}
}
