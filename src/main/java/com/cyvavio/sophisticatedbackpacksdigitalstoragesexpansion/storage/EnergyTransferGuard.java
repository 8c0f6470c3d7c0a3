/*
 * Tracks, per thread, a nesting count for each blocked contents UUID: opening a guard increments
 * it and closing decrements it, and isBlocked is true while an entry exists. For example, two
 * guards for one UUID give a count of 2. Closing one leaves 1, so the contents stay blocked, and
 * closing the other removes the entry and clears the thread-local.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Thread-local marker that blocks external energy access to a backpack's
 * contents while a guard is open. Guards for the same contents UUID nest.
 */
public final class EnergyTransferGuard implements AutoCloseable {
    /**
     * Null while the thread has no open guards; created on the first open and removed once it
     * empties.
     */
    private static final ThreadLocal<Map<UUID, Integer>> BLOCKED_CONTENTS = new ThreadLocal<>();
    private final UUID contentsId;
    private boolean closed;

    private EnergyTransferGuard(UUID contentsId) {
        this.contentsId = contentsId;
        if (BLOCKED_CONTENTS.get() == null) {
            BLOCKED_CONTENTS.set(new HashMap<>());
        }
        BLOCKED_CONTENTS.get().merge(contentsId, 1, Integer::sum);
    }

    public static EnergyTransferGuard blockExternalAccess(UUID contentsId) {
        if (contentsId == null) {
            throw new IllegalArgumentException("An energy transfer guard requires a backpack contents UUID");
        }
        return new EnergyTransferGuard(contentsId);
    }

    public static boolean isBlocked(UUID contentsId) {
        Map<UUID, Integer> blocked = BLOCKED_CONTENTS.get();
        return contentsId != null && blocked != null && blocked.containsKey(contentsId);
    }

    @Override
    public void close() {
        // A second close is ignored, so one guard never decrements twice.
        if (closed) {
            return;
        }
        closed = true;
        // Reads the current thread's map, so a guard must be closed on the thread that opened it.
        Map<UUID, Integer> blocked = BLOCKED_CONTENTS.get();
        Integer count = blocked.get(contentsId);
        if (count != null && count > 1) {
            blocked.put(contentsId, count - 1);
        } else {
            blocked.remove(contentsId);
        }
        if (blocked.isEmpty()) {
            BLOCKED_CONTENTS.remove();
        }
    }
}
