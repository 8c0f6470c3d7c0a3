/*
 * Rewrites the model parts that a placed backpack's block model collects, so that the backpack
 * renders with the variant matching its stored main and accent colours. The wrap runs the original
 * collectParts first. It then looks up the block entity at the position and resolves a variant
 * from the wrapper's colours. Only the parts appended by that call are passed through
 * BackpackVariantQuads.apply.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.BackpackVariantQuads;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackBlockModel;

import org.spongepowered.asm.mixin.Mixin;

// Skins the parts a placed backpack's block model collects, using the variant
// that matches the backpack's stored colours.
@Mixin(value = BackpackBlockModel.BlockStateModel.class, remap = false)
public abstract class BackpackBlockStateModelMixin {
    @WrapMethod(method = "collectParts(Lnet/minecraft/client/renderer/block/BlockAndTintGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/util/RandomSource;Ljava/util/List;)V")
    private void sophisticatedBackpackIsAddon$skinParts(BlockAndTintGetter level, BlockPos pos, BlockState state,
            RandomSource random, List<BlockStateModelPart> parts, Operation<Void> original) {
        // The list arrives from the caller and may already hold parts, so its size is taken first
        // to mark where this model's own parts begin.
        int before = parts.size();
        original.call(level, pos, state, random, parts);

        // Anything other than a backpack block entity at this position leaves the parts exactly as
        // the original call produced them.
        if (!(level.getBlockEntity(pos) instanceof BackpackBlockEntity backpack)) {
            return;
        }
        IBackpackWrapper wrapper = backpack.getBackpackWrapper();
        BackpackVariant variant = BackpackVariant.fromColors(wrapper.getMainColor(), wrapper.getAccentColor()).orElse(null);
        if (variant == null) {
            return; // colours that match no variant keep the collected parts untouched
        }
        // only the parts added by the wrapped call are replaced
        for (int i = before; i < parts.size(); i++) {
            // For example, if the list held 3 parts and the call appended 2, indices 3 and 4 are
            // replaced and indices 0 to 2 are untouched.
            parts.set(i, BackpackVariantQuads.apply(parts.get(i), variant));
        }
    }
}
