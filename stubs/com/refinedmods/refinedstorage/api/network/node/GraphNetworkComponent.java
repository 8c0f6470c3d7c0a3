/* Stand-in for the host's GraphNetworkComponent: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network.node;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GraphNetworkComponent {
    private final List<Object> containers = new ArrayList<>();

    public void addContainer(Object container) {
        containers.add(container);
    }

    public void removeContainer(Object container) {
        containers.remove(container);
    }

    public <T> Set<T> getContainers(Class<T> type) {
        Set<T> result = new LinkedHashSet<>();
        for (Object container : containers) {
            if (type.isInstance(container)) {
                result.add(type.cast(container));
            }
        }
        return result;
    }
}
