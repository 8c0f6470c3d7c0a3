/* Stand-in for the host's AtlasManager: only the members this mod calls. */
package net.minecraft.client.resources.model;

import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases;

    /**
     * Atlases here are only the ones in the map given at construction; Minecraft's AtlasManager
     * instead loads and replaces its atlases when resources are reloaded.
     */
    public AtlasManager(Map<Identifier, TextureAtlas> atlases) { this.atlases = atlases; }

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        TextureAtlas atlas = atlases.get(id);
        if (atlas == null) {
            throw new IllegalArgumentException("Unknown atlas " + id);
        }
        return atlas;
    }
}
