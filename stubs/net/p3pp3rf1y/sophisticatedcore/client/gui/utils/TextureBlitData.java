/* Stand-in for the host's TextureBlitData: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import net.minecraft.resources.Identifier;

/** A region (uv, dimension) of a texture of size textureDimension, drawn at offset from the target position. */
public class TextureBlitData {
	private final Identifier textureName;
	private final Position offset;
	private final Dimension textureDimension;
	private final UV uv;
	private final Dimension dimension;

	public TextureBlitData(Identifier textureName, Position offset, Dimension textureDimension, UV uv, Dimension dimension) {
		this.textureName = textureName;
		this.offset = offset;
		this.textureDimension = textureDimension;
		this.uv = uv;
		this.dimension = dimension;
	}

	public TextureBlitData(Identifier textureName, Dimension textureDimension, UV uv, Dimension dimension) {
		this(textureName, new Position(0, 0), textureDimension, uv, dimension);
	}

	public Identifier getTextureName() { return textureName; }

	public Position getOffset() { return offset; }

	public Dimension getTextureDimension() { return textureDimension; }

	public UV getUv() { return uv; }

	public Dimension getDimension() { return dimension; }

	public int getWidth() { return dimension.width(); }

	public int getHeight() { return dimension.height(); }
}
