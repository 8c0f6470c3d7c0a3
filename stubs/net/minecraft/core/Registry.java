/* Stand-in for the host's Registry: only the members this mod calls. */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A plain id -> entry map that register() fills. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    /** The id an entry was registered under, or null. */
    public Identifier getKey(T value) { return byValue.get(value); }
    public Optional<T> getOptional(Identifier id) { return Optional.ofNullable(byId.get(id)); }
}
