/*
 * Keeps, per thread, a count of open blocking scopes keyed by storage identity and direction.
 * Opening a guard adds one to its key and close subtracts one, deleting the key at zero and
 * dropping the thread's map once it is empty. The static queries report whether the calling thread
 * has any open scope for a storage in that direction. A guard must close on its opening thread,
 * and a second close does nothing.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.HashMap;
import java.util.Map;

import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/**
 * Thread-local scope that marks a storage as blocked for external insertion or extraction
 * until it is closed. Scopes nest per storage and direction.
 */
public final class StorageTransferGuard implements AutoCloseable {
	/**
	 * Created lazily per thread; each value is a nesting depth, so two open guards on one storage
	 * and direction give 2 and the block holds until both close.
	 */
	private static final ThreadLocal<Map<GuardKey, Integer>> BLOCKED = new ThreadLocal<>();

	private final Object storageId;
	private final Direction direction;
	/**
	 * Recorded so close can refuse another thread, since the counts live in the opening thread's
	 * map.
	 */
	private final Thread owner = Thread.currentThread();
	private boolean closed;

	private StorageTransferGuard(IStorageWrapper storage, Direction direction) {
		this.storageId = identity(storage);
		this.direction = direction;
		Map<GuardKey, Integer> blocked = BLOCKED.get();
		if (blocked == null) {
			blocked = new HashMap<>();
			BLOCKED.set(blocked);
		}
		// merge stores 1 for a new key or adds 1 to an existing depth.
		blocked.merge(new GuardKey(storageId, direction), 1, Integer::sum);
	}

	public static StorageTransferGuard blockExternalInsertion(IStorageWrapper storage) {
		return new StorageTransferGuard(storage, Direction.INPUT);
	}

	public static StorageTransferGuard blockExternalExtraction(IStorageWrapper storage) {
		return new StorageTransferGuard(storage, Direction.OUTPUT);
	}

	public static boolean isExternalInsertionBlocked(IStorageWrapper storage) {
		return isBlocked(storage, Direction.INPUT);
	}

	public static boolean isExternalExtractionBlocked(IStorageWrapper storage) {
		return isBlocked(storage, Direction.OUTPUT);
	}

	private static boolean isBlocked(IStorageWrapper storage, Direction direction) {
		Map<GuardKey, Integer> blocked = BLOCKED.get();
		Object storageId = identity(storage);
		// Also checks the raw wrapper as key, so a scope keyed by the wrapper still counts after
		// the storage reports a contents UUID.
		return blocked != null
				&& (blocked.containsKey(new GuardKey(storageId, direction))
						|| blocked.containsKey(new GuardKey(storage, direction)));
	}

	// Storages with a contents UUID are keyed by it, others by the wrapper itself.
	private static Object identity(IStorageWrapper storage) {
		return storage.getContentsUuid().<Object>map(uuid -> uuid).orElse(storage);
	}

	@Override
	public void close() {
		// Without this flag a repeated close would also lower the depth of other open guards on
		// the same key.
		if (closed) {
			return;
		}
		if (Thread.currentThread() != owner) {
			throw new IllegalStateException(
					"A storage transfer scope must close on the thread that opened it");
		}
		closed = true;
		Map<GuardKey, Integer> blocked = BLOCKED.get();
		GuardKey key = new GuardKey(storageId, direction);
		// A depth of 1 maps to null, which removes the key; a depth of 2 becomes 1.
		blocked.computeIfPresent(key,
				(ignored, count) -> count == 1 ? null : count - 1);
		// Removing the empty map keeps isBlocked's null check equivalent to nothing being blocked.
		if (blocked.isEmpty()) {
			BLOCKED.remove();
		}
	}

	private enum Direction {
		INPUT, OUTPUT
	}

	private record GuardKey(Object storage, Direction direction) {
	}
}
