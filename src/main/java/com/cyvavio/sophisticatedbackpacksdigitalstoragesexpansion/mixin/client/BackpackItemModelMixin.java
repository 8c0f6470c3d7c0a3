/*
 * Wraps only the getQuads call inside BackpackItemModel.update, so the quads for the rendered item
 * are skinned with the variant resolved from the ItemStack that update received.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.BackpackVariantQuads;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackBlockModel;
import net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackItemModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

// Skins the item model's quads with the variant of the rendered stack,
// which is captured from update's arguments via MixinExtras' @Local.
@Mixin(value = BackpackItemModel.class, remap = false)
public abstract class BackpackItemModelMixin {
    @WrapOperation(method = "update", at = @At(value = "INVOKE",
            target = "Lnet/p3pp3rf1y/sophisticatedbackpacks/client/render/BackpackBlockModel$BlockStateModel;getQuads(Lnet/minecraft/world/item/ItemDisplayContext;)Ljava/util/List;"))
    private List<BakedQuad> sophisticatedBackpackIsAddon$skinQuads(BackpackBlockModel.BlockStateModel model,
            ItemDisplayContext context, Operation<List<BakedQuad>> original, @Local(argsOnly = true) ItemStack stack) {
        // The original quads are fetched first and then handed to apply. When fromStack finds no
        // variant for the stack, the empty Optional becomes null and apply receives null rather
        // than being skipped.
        return BackpackVariantQuads.apply(original.call(model, context), BackpackVariant.fromStack(stack).orElse(null));
    }
}
