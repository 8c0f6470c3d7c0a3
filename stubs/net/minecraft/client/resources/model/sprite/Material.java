/* Stand-in for the host's Material: only the members this mod calls. */
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class Material {
    /** A material resolved to its sprite in the atlas. */
    public record Baked(TextureAtlasSprite sprite) {
    }
}
