/* Stand-in for the host's ResourceManager: only the members this mod calls. */
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final Map<Identifier, Resource> resources;

    public ResourceManager(Map<Identifier, Resource> resources) { this.resources = resources; }

    public Optional<Resource> getResource(Identifier location) { return Optional.ofNullable(resources.get(location)); }
}
