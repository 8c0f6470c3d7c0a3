/* Stand-in for the host's SpriteContents: only the members this mod calls. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** A sprite's name and its size in pixels. */
public record SpriteContents(Identifier name, int width, int height) {
}
