/* Stand-in for the host's TextureAtlasSprite: only the members this mod calls. */
package net.minecraft.client.renderer.texture;

/** A sprite placed at (x, y) in an atlas of the given size; its UVs are that area as fractions of the atlas. */
public class TextureAtlasSprite {
    private final SpriteContents contents;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public TextureAtlasSprite(int atlasWidth, int atlasHeight, SpriteContents contents, int x, int y) {
        this.contents = contents;
        this.u0 = (float) x / atlasWidth;
        this.u1 = (float) (x + contents.width()) / atlasWidth;
        this.v0 = (float) y / atlasHeight;
        this.v1 = (float) (y + contents.height()) / atlasHeight;
    }

    public SpriteContents contents() { return contents; }

    public float getU0() { return u0; }

    public float getU1() { return u1; }

    public float getV0() { return v0; }

    public float getV1() { return v1; }
}
