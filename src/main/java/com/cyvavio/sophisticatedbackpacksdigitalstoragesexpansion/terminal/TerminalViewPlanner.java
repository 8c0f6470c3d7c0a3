/*
 * Filters terminal entries down to those with a positive amount that match the query, then sorts
 * them by the chosen key. Name and then serial break ties, so equal entries keep a fixed order.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class TerminalViewPlanner {

	private TerminalViewPlanner() {
	}

	public static <E extends Entry> List<E> plan(Collection<E> entries, TerminalQuery query, Sort sort, boolean descending) {
		// The capacity is only a size hint; a filtered query starts at no more than 256.
		List<E> visible = new ArrayList<E>(query.isEmpty() ? entries.size() : Math.min(entries.size(), 256));
		for (E entry : entries) {
			if (entry.amount() > 0L && (query.isEmpty() || query.matches(entry))) {
				visible.add(entry);
			}
		}
		visible.sort(comparator(sort, descending));
		return visible;
	}

	static Comparator<Entry> comparator(Sort sort, boolean descending) {
		Comparator<Entry> primary = switch (sort) {
			case AMOUNT -> Comparator.comparingLong(Entry::amount);
			case NAME -> Comparator.<Entry, String>comparing(TerminalQuery.Facts::name);
			case MOD -> Comparator.<Entry, String>comparing(TerminalQuery.Facts::modId);
		};
		if (descending) {
			primary = primary.reversed();
		}
		// The tie-breakers are not reversed, so a descending sort flips only the primary key, and
		// equal amounts still list names in ascending order.
		return primary.thenComparing(TerminalQuery.Facts::name).thenComparingLong(Entry::serial);
	}

	public enum Sort {
		AMOUNT, NAME, MOD;

		public Sort next() {
			// Cycles AMOUNT, NAME, MOD, then back to AMOUNT.
			return values()[(ordinal() + 1) % values().length];
		}

		public boolean defaultDescending() {
			return this == AMOUNT;
		}
	}

	public interface Entry extends TerminalQuery.Facts {
		long serial();

		long amount();
	}
}
