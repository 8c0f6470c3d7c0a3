/*
 * Tests TerminalSyncTracker. The tracker compares each complete stock list with what it last
 * reported and returns a delta of upserts and removed serials. The first update, and the first one
 * after reset, is marked full. Later updates carry only new or changed keys, plus the serials of
 * keys that disappeared. Each test gets a fresh tracker because JUnit builds a new instance per
 * test method by default.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalSyncTracker.Delta;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalSyncTracker.Stock;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalSyncTracker.Upsert;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class TerminalSyncTrackerTest {
	private final TerminalSyncTracker<String> tracker = new TerminalSyncTracker<>();

	@Test
	void sendsEverythingFirstThenOnlyChangesAndRemovals() {
		// The two ore stocks merge into 7 and the zero-amount air is left out. So only two upserts
		// come back, with serials 1 and 2.
		Delta<String> first = tracker.update(List.of(new Stock<>("ore", 5), new Stock<>("gem", 3), new Stock<>("ore", 2), new Stock<>("air", 0)));
		assertTrue(first.full());
		assertEquals(List.of(new Upsert<>(1, "ore", 7, true), new Upsert<>(2, "gem", 3, true)), sorted(first));
		assertEquals(List.of(), first.removed());

		Delta<String> changed = tracker.update(List.of(new Stock<>("ore", 7), new Stock<>("gem", 4)));
		// Only gem changed: it keeps serial 2 and is not new. Ore, which is unchanged, is not
		// sent.
		assertEquals(List.of(new Upsert<>(2, "gem", 4, false)), changed.upserts());
		assertTrue(tracker.update(List.of(new Stock<>("ore", 7), new Stock<>("gem", 4))).isEmpty());

		Delta<String> removed = tracker.update(List.of(new Stock<>("gem", 4), new Stock<>("dust", 1)));
		// The new key gets serial 3, not the freed 1. Ore's serial 1 is listed as removed and no
		// longer maps to any key.
		assertEquals(List.of(new Upsert<>(3, "dust", 1, true)), removed.upserts());
		assertEquals(List.of(1L), removed.removed());
		assertEquals(Optional.empty(), tracker.keyFor(1));
	}

	@Test
	void saturatesMergedAmountsAndAfterAResetResendsInFullUnderNewSerials() {
		Delta<String> first = tracker.update(List.of(new Stock<>("ore", Long.MAX_VALUE), new Stock<>("ore", 1)));
		// Merging Long.MAX_VALUE and 1 saturates at Long.MAX_VALUE instead of wrapping to a
		// negative amount.
		assertEquals(Long.MAX_VALUE, first.upserts().get(0).amount());

		tracker.reset();
		Delta<String> again = tracker.update(List.of(new Stock<>("ore", 1)));
		assertTrue(again.full() && again.upserts().get(0).isNew());
		// After reset the same key comes back as new under another serial. Nothing is removed
		// because the tracker holds no earlier state.
		assertNotEquals(first.upserts().get(0).serial(), again.upserts().get(0).serial());
		assertEquals(List.of(), again.removed());
	}

	private static List<Upsert<String>> sorted(Delta<String> delta) {
		// Orders upserts by key in reverse, so ore comes before gem and the check does not depend
		// on the order the delta lists them.
		return delta.upserts().stream().sorted(Comparator.comparing(Upsert::key, Comparator.reverseOrder())).toList();
	}
}
