/* Stand-in for the host's ResourceKey: only the members this mod calls. */
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of an entry together with the id of the registry it lives in. */
public final class ResourceKey<T> {
    private final Identifier registryName;
    private final Identifier identifier;

    private ResourceKey(Identifier registryName, Identifier identifier) {
        this.registryName = registryName;
        this.identifier = identifier;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return new ResourceKey<>(registry.identifier, id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), id);
    }

    public Identifier identifier() { return identifier; }
    public Identifier registry() { return registryName; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.identifier.equals(identifier);
    }
    @Override public int hashCode() { return 31 * registryName.hashCode() + identifier.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + identifier + "]"; }
}
