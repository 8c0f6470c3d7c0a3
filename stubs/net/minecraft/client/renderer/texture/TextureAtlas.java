/* Stand-in for the host's TextureAtlas: only the members this mod calls. */
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTexture;
import java.util.Map;
import net.minecraft.resources.Identifier;

/** Sprites by name on one GPU texture; an unknown name yields the missing sprite. */
public class TextureAtlas {
    private final GpuTexture texture;
    private final Map<Identifier, TextureAtlasSprite> sprites;
    private final TextureAtlasSprite missingSprite;

    public TextureAtlas(GpuTexture texture, Map<Identifier, TextureAtlasSprite> sprites, TextureAtlasSprite missingSprite) {
        this.texture = texture;
        this.sprites = sprites;
        this.missingSprite = missingSprite;
    }

    public TextureAtlasSprite getSprite(Identifier name) { return sprites.getOrDefault(name, missingSprite); }

    public GpuTexture getTexture() { return texture; }
}
