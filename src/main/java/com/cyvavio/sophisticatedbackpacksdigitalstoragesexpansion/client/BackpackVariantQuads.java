/*
 * Re-skins backpack models for a BackpackVariant by swapping the textures of the cloth, border and
 * clips layers at render time. Each quad is classified by its sprite name, looked up in a
 * per-variant cache, and otherwise rebuilt against the variant's sprite from the block atlas with
 * its UVs rescaled into that sprite's area. Quads that match no layer, or whose variant texture is
 * missing from the atlas, pass through unchanged.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.model.data.ModelProperty;

public final class BackpackVariantQuads {
    private static final String SOPHISTICATED = "sophisticatedbackpacks";
    /**
     * One weak-keyed map from original quad to skinned quad per variant; an entry can be dropped
     * once its original quad is no longer referenced.
     */
    private static final Map<BackpackVariant, Map<BakedQuad, BakedQuad>> CACHE =
            new EnumMap<>(BackpackVariant.class);

    /** Model data key carrying a placed backpack's variant to its quads. */
    public static final ModelProperty<BackpackVariant> VARIANT = new ModelProperty<>();
    /** Variant of the backpack item being rendered, or null for none. */
    private static BackpackVariant itemVariant;

    private BackpackVariantQuads() {
    }

    public static BackpackVariant itemVariant() {
        return itemVariant;
    }

    public static void setItemVariant(BackpackVariant variant) {
        itemVariant = variant;
    }

    /**
     * Returns the input list itself when no quad changes; with three quads where only index 1 is
     * cloth, the copy is made at i = 1 and only that slot is replaced.
     */
    public static List<BakedQuad> apply(List<BakedQuad> quads, BackpackVariant variant) {
        if (variant == null || quads.isEmpty() || !variant.isAvailable()) {
            return quads;
        }
        // Copy the list only once the first quad actually changes
        List<BakedQuad> result = null;
        for (int i = 0; i < quads.size(); i++) {
            BakedQuad quad = quads.get(i);
            BakedQuad skinned = skin(quad, variant);
            if (skinned != quad) {
                if (result == null) {
                    result = new ArrayList<>(quads);
                }
                result.set(i, skinned);
            }
        }
        return result == null ? quads : result;
    }

    public static BlockStateModelPart apply(BlockStateModelPart part, BackpackVariant variant) {
        return variant == null || !variant.isAvailable() ? part : new SkinnedPart(part, variant);
    }

    /**
     * Only sprites in the sophisticatedbackpacks namespace count: two exact paths pick cloth and
     * border, any block path ending in _clips, such as block/x_clips, counts as clips, and
     * anything else yields null.
     */
    private static String layer(BakedQuad quad) {
        Identifier name = quad.materialInfo().sprite().contents().name();
        if (!SOPHISTICATED.equals(name.getNamespace())) {
            return null;
        }
        String path = name.getPath();
        if (path.equals("block/backpack_cloth")) {
            return "cloth";
        }
        if (path.equals("block/backpack_border")) {
            return "border";
        }
        if (path.startsWith("block/") && path.endsWith("_clips")) {
            return "clips";
        }
        return null;
    }

    private static BakedQuad skin(BakedQuad quad, BackpackVariant variant) {
        String layer = layer(quad);
        if (layer == null) {
            return quad;
        }

        // The EnumMap is not thread-safe, so a variant's map is created under its lock; the inner
        // map synchronizes itself. The get and put below are separate steps, so two threads may
        // build the same skinned quad and the later put wins.
        Map<BakedQuad, BakedQuad> cache;
        synchronized (CACHE) {
            cache = CACHE.computeIfAbsent(variant, v -> Collections.synchronizedMap(new WeakHashMap<>()));
        }
        BakedQuad cached = cache.get(quad);
        if (cached != null) {
            return cached;
        }

        TextureAtlasSprite target = Minecraft.getInstance().getAtlasManager()
                .getAtlasOrThrow(AtlasIds.BLOCKS)
                .getSprite(variant.texture(layer));
        // With no variant texture for this layer the atlas yields its missing sprite; the quad is
        // kept and nothing is cached, so the lookup repeats on later calls.
        if (target.contents().name().equals(MissingTextureAtlasSprite.getLocation())) {
            return quad;
        }

        BakedQuad skinned = resprite(quad, target);
        cache.put(quad, skinned);
        return skinned;
    }

    private static long remap(long packedUv, TextureAtlasSprite source, TextureAtlasSprite target) {
        float u = UVPair.unpackU(packedUv);
        float v = UVPair.unpackV(packedUv);
        // Each UV becomes a fraction of the source sprite's span, mapped to the same fraction of
        // the target's; u = 0.3125 in a source spanning 0.25 to 0.5 is 0.25 across, which in a
        // target spanning 0.5 to 0.75 becomes 0.5625.
        float relativeU = (u - source.getU0()) / (source.getU1() - source.getU0());
        float relativeV = (v - source.getV0()) / (source.getV1() - source.getV0());
        return UVPair.pack(
                target.getU0() + relativeU * (target.getU1() - target.getU0()),
                target.getV0() + relativeV * (target.getV1() - target.getV0())
        );
    }

    private static BakedQuad resprite(BakedQuad quad, TextureAtlasSprite target) {
        BakedQuad.MaterialInfo info = quad.materialInfo();
        TextureAtlasSprite source = info.sprite();
        // The sprite is swapped and -1 is passed for the fourth field instead of the source's
        // value; the remaining fields are copied.
        BakedQuad.MaterialInfo skinned = new BakedQuad.MaterialInfo(
                target,
                info.layer(),
                info.itemRenderType(),
                -1,
                info.shade(),
                info.lightEmission(),
                info.ambientOcclusion()
        );
        return new BakedQuad(
                quad.position0(),
                quad.position1(),
                quad.position2(),
                quad.position3(),
                remap(quad.packedUV0(), source, target),
                remap(quad.packedUV1(), source, target),
                remap(quad.packedUV2(), source, target),
                remap(quad.packedUV3(), source, target),
                quad.direction(),
                skinned,
                quad.bakedNormals(),
                quad.bakedColors()
        );
    }

    /**
     * Only getQuads is altered; the other members forward to the wrapped part, so lighting,
     * particles and flags stay those of the original model.
     */
    private record SkinnedPart(BlockStateModelPart delegate, BackpackVariant variant) implements BlockStateModelPart {
        @Override
        public List<BakedQuad> getQuads(Direction direction) {
            return BackpackVariantQuads.apply(delegate.getQuads(direction), variant);
        }

        @Override
        @Deprecated
        public boolean useAmbientOcclusion() {
            return delegate.useAmbientOcclusion();
        }

        @Override
        public Material.Baked particleMaterial() {
            return delegate.particleMaterial();
        }

        @Override
        public int materialFlags() {
            return delegate.materialFlags();
        }
    }
}
