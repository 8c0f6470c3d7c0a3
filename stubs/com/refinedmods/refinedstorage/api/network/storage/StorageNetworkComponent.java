/* Stand-in for the host's StorageNetworkComponent: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.resource.ResourceKey;
import com.refinedmods.refinedstorage.api.storage.Actor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Holds real amounts per resource up to a total capacity. */
public class StorageNetworkComponent {
    private final Map<ResourceKey, Long> amounts = new LinkedHashMap<>();
    private final long capacity;

    public StorageNetworkComponent(long capacity) {
        this.capacity = capacity;
    }

    public Collection<ResourceAmount> getAll() {
        Collection<ResourceAmount> all = new ArrayList<>();
        amounts.forEach((resource, amount) -> all.add(new ResourceAmount(resource, amount)));
        return all;
    }

    public long get(ResourceKey resource) {
        return amounts.getOrDefault(resource, 0L);
    }

    public long getStored() {
        return amounts.values().stream().mapToLong(Long::longValue).sum();
    }

    /**
     * The actor is ignored in this stub, while Refined Storage records it to track which actor
     * last changed each resource.
     */
    public long insert(ResourceKey resource, long amount, Action action, Actor actor) {
        long accepted = Math.max(0L, Math.min(amount, capacity - getStored()));
        if (accepted > 0 && action == Action.EXECUTE) {
            amounts.merge(resource, accepted, Long::sum);
        }
        return accepted;
    }

    public long extract(ResourceKey resource, long amount, Action action, Actor actor) {
        long extracted = Math.max(0L, Math.min(amount, get(resource)));
        if (extracted > 0 && action == Action.EXECUTE) {
            long left = get(resource) - extracted;
            if (left == 0) {
                amounts.remove(resource);
            } else {
                amounts.put(resource, left);
            }
        }
        return extracted;
    }
}
