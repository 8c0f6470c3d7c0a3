/* Stand-in for the host's BakedQuad: only the members this mod calls. */
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import org.joml.Vector3fc;

/**
 * One baked face: four corner positions, their packed UVs (see UVPair), the face direction, how it
 * is drawn, and per-vertex packed normals and colours.
 */
public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
        long packedUV0, long packedUV1, long packedUV2, long packedUV3, Direction direction, MaterialInfo materialInfo,
        int[] bakedNormals, int[] bakedColors) {

    /** The sprite a quad samples and how it is drawn; tintIndex is -1 for an untinted quad. */
    public record MaterialInfo(TextureAtlasSprite sprite, RenderType layer, RenderType itemRenderType, int tintIndex,
            boolean shade, int lightEmission, boolean ambientOcclusion) {
    }
}
