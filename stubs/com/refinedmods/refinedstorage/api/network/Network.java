/* Stand-in for the host's Network: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network;

import java.util.HashMap;
import java.util.Map;

public class Network {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public <T> void addComponent(Class<T> type, T component) {
        components.put(type, component);
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }
}
