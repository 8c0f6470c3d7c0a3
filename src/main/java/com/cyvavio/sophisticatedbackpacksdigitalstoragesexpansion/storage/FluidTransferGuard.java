/*
 * Marks a backpack contents UUID as blocked on the calling thread while any guard for it is open,
 * and isBlocked reads that state. Guards for one UUID stack through a per-thread count, and
 * closing the same guard twice changes nothing.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FluidTransferGuard implements AutoCloseable {
    /**
     * Counts open guards per UUID for each thread separately, so a guard opened on one thread
     * never blocks another thread.
     */
    private static final ThreadLocal<Map<UUID, Integer>> BLOCKED_CONTENTS = new ThreadLocal<>();

    private final UUID contentsId;
    private boolean closed;

    private FluidTransferGuard(UUID contentsId) {
        this.contentsId = contentsId;
        if (BLOCKED_CONTENTS.get() == null) {
            BLOCKED_CONTENTS.set(new HashMap<>());
        }
        BLOCKED_CONTENTS.get().merge(contentsId, 1, Integer::sum);
    }

    public static FluidTransferGuard blockExternalAccess(UUID contentsId) {
        if (contentsId == null) {
            throw new IllegalArgumentException("A fluid transfer guard requires a backpack contents UUID");
        }
        return new FluidTransferGuard(contentsId);
    }

    public static boolean isBlocked(UUID contentsId) {
        Map<UUID, Integer> blocked = BLOCKED_CONTENTS.get();
        return contentsId != null && blocked != null && blocked.containsKey(contentsId);
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }

        closed = true;
        Map<UUID, Integer> blocked = BLOCKED_CONTENTS.get();
        Integer count = blocked.get(contentsId);
        // With two open guards for one UUID, closing one leaves a count of 1, so the UUID stays
        // blocked.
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
