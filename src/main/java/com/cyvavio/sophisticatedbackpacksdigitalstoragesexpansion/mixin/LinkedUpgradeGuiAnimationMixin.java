/*
 * A client-side render hook: after RangeSelectItemModel.update has filled the render state, it
 * looks at the model's numeric property and the stack being rendered, and flags the output as
 * animated. Models whose property is not a LinkedModelProperty, and stacks that are not animating,
 * leave the output exactly as update produced it.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.LinkedModelProperty;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.LinkedUpgradeAppearance;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.RangeSelectItemModel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks the render state as animated when a range-select model driven by a
 * {@link LinkedModelProperty} resolves a stack that {@link LinkedUpgradeAppearance}
 * reports as animating.
 */
@Mixin(RangeSelectItemModel.class)
public abstract class LinkedUpgradeGuiAnimationMixin {
    /**
     * The model's own property field, read to decide whether this model is a linked one.
     */
    @Shadow
    @Final
    private RangeSelectItemModelProperty property;

    /**
     * TAIL runs after the original has populated the output, so the flag is added on top of its
     * result.
     */
    @Inject(method = "update", at = @At("TAIL"))
    private void markLinkedCanvasAnimated(ItemStackRenderState output, ItemStack item, ItemModelResolver resolver,
            ItemDisplayContext context, ClientLevel level, ItemOwner owner, int seed, CallbackInfo ci) {
        // The instanceof test comes first, so isAnimating is consulted only for linked models.
        if (this.property instanceof LinkedModelProperty
                && LinkedUpgradeAppearance.isAnimating(item)) {
            output.setAnimated();
        }
    }
}
