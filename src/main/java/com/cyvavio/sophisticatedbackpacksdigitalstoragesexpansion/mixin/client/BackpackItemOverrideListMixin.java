/*
 * Records the variant an item backpack should draw, through BackpackVariantQuads.setItemVariant.
 * The baked model's getQuads reads that value back when it renders with a null block state, so
 * resolve has to run before those quads are fetched.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.BackpackVariantQuads;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.p3pp3rf1y.sophisticatedbackpacks.client.render.BackpackDynamicModel$BackpackItemOverrideList", remap = false)
public abstract class BackpackItemOverrideListMixin {
    /**
     * HEAD injection sets the variant before resolve picks a model. A stack with no variant stores
     * null, which clears the value left by an earlier stack.
     */
    @Inject(method = "resolve", at = @At("HEAD"))
    private void sophisticatedBackpackIsAddon$rememberVariant(BakedModel model, ItemStack stack, ClientLevel level, LivingEntity entity, int seed, CallbackInfoReturnable<BakedModel> cir) {
        BackpackVariantQuads.setItemVariant(BackpackVariant.fromStack(stack).orElse(null));
    }
}
