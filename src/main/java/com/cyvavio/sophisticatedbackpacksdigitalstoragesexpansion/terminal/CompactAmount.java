/*
 * Text for stored amounts in the terminal panel. format gives the short form drawn on a slot
 * (999, 1.2K, 15M, 3.4B, ...), exact gives the whole number with thousands separators for
 * tooltips and counts.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal;

import java.util.Locale;

public final class CompactAmount {
	private static final String[] SUFFIXES = {"K", "M", "B", "T", "Q"};

	private CompactAmount() {
	}

	public static String format(long amount) {
		if (amount < 1000) {
			return Long.toString(amount);
		}
		double value = amount;
		int suffix = -1;
		while (value >= 1000 && suffix < SUFFIXES.length - 1) {
			value /= 1000;
			suffix++;
		}
		// One decimal below ten (1.2K), none above (15K), truncated so a count never reads higher
		// than it is.
		String number = value < 10
				? String.format(Locale.ROOT, "%.1f", Math.floor(value * 10) / 10).replace(".0", "")
				: Long.toString((long) value);
		return number + SUFFIXES[suffix];
	}

	public static String exact(long amount) {
		return String.format(Locale.ROOT, "%,d", amount);
	}
}
