/* Stand-in for the host's MissingTextureAtlasSprite: only the members this mod calls. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class MissingTextureAtlasSprite {
    private static final Identifier MISSING_TEXTURE_LOCATION = Identifier.withDefaultNamespace("missingno");

    public static Identifier getLocation() { return MISSING_TEXTURE_LOCATION; }
}
