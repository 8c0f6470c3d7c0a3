/*
 * Reskins the backpack's baked model by post-processing two of its return values. getModelData
 * tags a placed backpack with a variant derived from its main and accent colors. getQuads reads
 * that tag, or the remembered item variant, and passes the quads to BackpackVariantQuads.apply.
 * Both hooks must use the same BackpackVariantQuads.VARIANT property for the variant to reach the
 * quads.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.BackpackVariantQuads;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(targets = "net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackDynamicModel$BackpackBakedModel", remap = false)
public abstract class BackpackBakedModelMixin {
    /**
     * Wraps every value getQuads returns, so both block and item rendering go through the variant
     * step.
     */
    @ModifyReturnValue(method = "getQuads", at = @At("RETURN"))
    private List<BakedQuad> sophisticatedBackpackIsAddon$skinQuads(List<BakedQuad> quads, BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        // A null state means the model is rendered as an item, so the remembered item variant is used
        BackpackVariant variant = state == null ? BackpackVariantQuads.itemVariant() : data.get(BackpackVariantQuads.VARIANT);
        return BackpackVariantQuads.apply(quads, variant);
    }

    @ModifyReturnValue(method = "getModelData", at = @At("RETURN"))
    private ModelData sophisticatedBackpackIsAddon$addVariant(ModelData original, BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        // Only a backpack block entity has colors to read; any other block at pos keeps its model
        // data unchanged.
        if (level.getBlockEntity(pos) instanceof BackpackBlockEntity backpack) {
            IBackpackWrapper wrapper = backpack.getBackpackWrapper();
            // If the color pair maps to no variant, the empty Optional falls back to the original
            // data. Otherwise a derived copy carries the variant, and original stays untouched.
            return BackpackVariant.fromColors(wrapper.getMainColor(), wrapper.getAccentColor())
                    .map(variant -> original.derive().with(BackpackVariantQuads.VARIANT, variant).build())
                    .orElse(original);
        }
        return original;
    }
}
