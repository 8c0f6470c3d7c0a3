/* Stand-in for the host's DataComponentPatch: only the members this mod calls. */
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** Changes against an item's defaults: a present value sets a component, an empty Optional removes it. */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());

    private final Map<DataComponentType<?>, Optional<?>> changes;

    public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        this.changes = new LinkedHashMap<>(changes);
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return changes.entrySet(); }
    public boolean isEmpty() { return changes.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof DataComponentPatch p && p.changes.equals(changes); }
    @Override public int hashCode() { return changes.hashCode(); }
    @Override public String toString() { return changes.toString(); }
}
