/*
 * Replaces the external fluid handler returned by the backpack block entity. The guard receives a
 * supplier rather than a fixed UUID, so each time it asks it reads the storage wrapper's current
 * contents UUID, or null when there is none. The original lookup runs unchanged, and only its
 * result is substituted.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.GuardedFluidResourceHandler;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps the backpack block entity's external fluid handler in a
 * {@link GuardedFluidResourceHandler} bound to the storage's contents UUID.
 */
@Mixin(BackpackBlockEntity.class)
public abstract class BackpackFluidCapabilityMixin {
    @Shadow
    public abstract IStorageWrapper getStorageWrapper();

    /**
     * At RETURN the original handler has already been computed; cancellable is required for
     * setReturnValue to replace it.
     */
    @Inject(method = "getExternalFluidHandler", at = @At("RETURN"), cancellable = true)
    private void digitalStoragesExpansion$guardFluidCapability(Direction side,
            CallbackInfoReturnable<ResourceHandler<FluidResource>> cir) {
        ResourceHandler<FluidResource> handler = cir.getReturnValue();
        // Null results pass through untouched, and a handler that is already guarded is not
        // wrapped a second time, so guards never nest.
        if (handler == null || handler instanceof GuardedFluidResourceHandler) {
            return;
        }
        // The lambda reads the storage wrapper on every supplier call, not once when the handler
        // is built.
        cir.setReturnValue(new GuardedFluidResourceHandler(handler,
                () -> getStorageWrapper().getContentsUuid().orElse(null)));
    }
}
