/*
 * Keeps two static maps with weak screen keys: a one-shot pending focus target and the last search
 * query. A request stores the text box to focus; afterClick removes it and focuses it, and cancel
 * drops it unapplied. An empty query is never stored, so query() falls back to "".
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.gui.screens.Screen;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.TextBox;

/**
 * Holds per-screen state of the terminal's search box: a focus request that is
 * applied after the next mouse click on the screen, and the last search query.
 */
public final class TerminalSearchFocus {
	private static final Map<Screen, TextBox> PENDING = new WeakHashMap<>();
	// Queries keyed by screen identity so they outlive the search box; weak keys
	// let closed screens be collected.
	private static final Map<Screen, String> QUERIES = new WeakHashMap<>();

	private TerminalSearchFocus() {}

	/**
	 * Replaces any earlier pending request for the same screen.
	 */
	static void request(StorageScreenBase<?> screen, TextBox search) {
		PENDING.put(screen, search);
	}

	static void cancel(StorageScreenBase<?> screen) {
		PENDING.remove(screen);
	}

	public static void afterClick(Screen screen) {
		// Removing rather than reading means each request is applied at most once.
		TextBox search = PENDING.remove(screen);
		if (search != null) {
			screen.setFocused(search);
		}
	}

	static String query(Screen screen) {
		return QUERIES.getOrDefault(screen, "");
	}

	static void rememberQuery(Screen screen, String value) {
		// Empty values remove the entry, so the map holds only non-empty queries.
		if (value.isEmpty()) {
			QUERIES.remove(screen);
		} else {
			QUERIES.put(screen, value);
		}
	}
}
