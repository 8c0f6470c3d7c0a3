/*
 * Turns successive snapshots of keyed amounts into deltas, giving each key a serial that stays
 * fixed while the key stays present. update merges repeated keys, gives new keys fresh serials,
 * stamps every key it sees with the current generation, and then drops keys that carry an older
 * stamp. The first update after construction or reset is full: it resends every present key as new
 * and lists no removals.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class TerminalSyncTracker<K> {

	private final Map<K, Tracked<K>> byKey = new HashMap<K, Tracked<K>>();
	private final Map<Long, Tracked<K>> bySerial = new HashMap<Long, Tracked<K>>();
	private long nextSerial = 1L;
	private long generation;
	private boolean fullPending = true;

	/**
	 * nextSerial and generation are kept, so serials issued before a reset are never handed out
	 * again.
	 */
	public void reset() {
		byKey.clear();
		bySerial.clear();
		fullPending = true;
	}

	public boolean isEmpty() {
		return byKey.isEmpty();
	}

	public int size() {
		return byKey.size();
	}

	public Optional<K> keyFor(long serial) {
		Tracked<K> tracked = bySerial.get(serial);
		return tracked == null ? Optional.empty() : Optional.of(tracked.key);
	}

	public long amountOf(long serial) {
		Tracked<K> tracked = bySerial.get(serial);
		return tracked == null ? 0L : tracked.amount;
	}

	public Delta<K> update(Iterable<Stock<K>> snapshot) {
		long current = ++generation;
		boolean full = fullPending;
		fullPending = false;

		// Merge repeated keys, saturating on overflow.
		Map<K, Long> merged = new HashMap<K, Long>();
		for (Stock<K> stock : snapshot) {
			// Zero or negative amounts are skipped, so a key seen only with such amounts counts as
			// absent and is removed.
			if (stock.amount() > 0L) {
				merged.merge(stock.key(), stock.amount(), TerminalSyncTracker::saturatedAdd);
			}
		}

		List<Upsert<K>> upserts = new ArrayList<Upsert<K>>();
		for (Map.Entry<K, Long> entry : merged.entrySet()) {
			Tracked<K> tracked = byKey.get(entry.getKey());
			if (tracked == null) {
				tracked = new Tracked<K>(entry.getKey(), nextSerial++);
				tracked.amount = entry.getValue();
				byKey.put(tracked.key, tracked);
				bySerial.put(tracked.serial, tracked);
				upserts.add(new Upsert<K>(tracked.serial, tracked.key, tracked.amount, true));
			} else if (tracked.amount != entry.getValue() || full) {
				tracked.amount = entry.getValue();
				upserts.add(new Upsert<K>(tracked.serial, tracked.key, tracked.amount, full));
			}
			tracked.generation = current;
		}

		List<Long> removed = new ArrayList<Long>();
		Iterator<Tracked<K>> iterator = byKey.values().iterator();
		while (iterator.hasNext()) {
			Tracked<K> tracked = iterator.next();
			// Keys not stamped during this pass were missing from the snapshot.
			if (tracked.generation != current) {
				iterator.remove();
				bySerial.remove(tracked.serial);
				removed.add(tracked.serial);
			}
		}

		// A full delta lists no removals; its upserts cover every present key.
		return new Delta<K>(full, List.copyOf(upserts), full ? List.of() : List.copyOf(removed));
	}

	private static long saturatedAdd(long a, long b) {
		long sum = a + b;
		// Overflow is detected when the sum's sign differs from the signs of both operands; for
		// example, Long.MAX_VALUE + 1 gives Long.MAX_VALUE. Only positive amounts reach this
		// method, so the sum cannot overflow downward.
		return ((a ^ sum) & (b ^ sum)) < 0L ? Long.MAX_VALUE : sum;
	}

	private static final class Tracked<K> {

		private final K key;
		private final long serial;
		private long amount;
		private long generation;

		private Tracked(K key, long serial) {
			this.key = key;
			this.serial = serial;
		}
	}

	public record Stock<K>(K key, long amount) {
	}

	public record Upsert<K>(long serial, K key, long amount, boolean isNew) {
	}

	public record Delta<K>(boolean full, List<Upsert<K>> upserts, List<Long> removed) {

		public boolean isEmpty() {
			return !full && upserts.isEmpty() && removed.isEmpty();
		}
	}
}
