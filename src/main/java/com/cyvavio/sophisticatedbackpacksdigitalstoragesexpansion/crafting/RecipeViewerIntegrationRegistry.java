/*
 * Keeps adapters in a static insertion-ordered map guarded by the class lock. Readiness checks
 * copy the adapters under that lock, then call them after releasing it, so adapter code never runs
 * while the lock is held.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Thread-safe registry for recipe-viewer adapters, keyed by adapter id.
 */
public final class RecipeViewerIntegrationRegistry {
    private static final Map<String, RecipeViewerAdapter> ADAPTERS = new LinkedHashMap<>();

    private RecipeViewerIntegrationRegistry() {
    }

    public static synchronized void register(RecipeViewerAdapter adapter) {
        // Re-registering an existing id replaces the adapter but keeps its original position, as
        // LinkedHashMap re-insertion does not change order.
        ADAPTERS.put(Objects.requireNonNull(adapter, "adapter").id(), adapter);
    }

    public static synchronized void unregister(String adapterId) {
        ADAPTERS.remove(adapterId);
    }

    /**
     * A null argument returns false without asking any adapter. Otherwise the adapters are asked
     * in registration order, stopping at the first one that reports ready.
     */
    public static boolean isReadyFor(Object screenOrMenu) {
        if (screenOrMenu == null) {
            return false;
        }
        RecipeViewerAdapter[] snapshot;
        synchronized (RecipeViewerIntegrationRegistry.class) {
            // The copy is taken under the lock, so a concurrent register or unregister cannot
            // disturb the iteration below.
            snapshot = ADAPTERS.values().toArray(RecipeViewerAdapter[]::new);
        }
        for (RecipeViewerAdapter adapter : snapshot) {
            if (adapter.isReadyFor(screenOrMenu)) {
                return true;
            }
        }
        return false;
    }

    static synchronized void clearForTests() {
        ADAPTERS.clear();
    }
}
