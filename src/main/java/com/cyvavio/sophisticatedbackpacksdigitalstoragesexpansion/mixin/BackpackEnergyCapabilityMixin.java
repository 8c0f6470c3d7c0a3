/*
 * Intercepts the return of the backpack block entity's getExternalEnergyHandler and replaces any
 * non-null handler with a GuardedEnergyHandler wrapping it. The guard receives a supplier for the
 * backpack's contents UUID rather than the UUID itself.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.GuardedEnergyHandler;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps the backpack block entity's external energy handler in a {@link GuardedEnergyHandler}
 * keyed by the backpack's contents UUID.
 */
@Mixin(BackpackBlockEntity.class)
public abstract class BackpackEnergyCapabilityMixin {

    @Shadow public abstract IStorageWrapper getStorageWrapper();

    @Inject(
            method = "getExternalEnergyHandler",
            at = @At("RETURN"),
            cancellable = true
    )
    private void digitalStoragesExpansion$guardEnergyCapability(
            Direction side, CallbackInfoReturnable<EnergyHandler> cir) {
        EnergyHandler handler = cir.getReturnValue();
        // The instanceof check keeps a handler from being wrapped twice, and a null result is
        // passed through unchanged.
        if (handler != null && !(handler instanceof GuardedEnergyHandler)) {
            // The UUID is looked up each time the supplier is called, not when the handler is
            // wrapped, and it is null when the storage wrapper has no contents UUID.
            cir.setReturnValue(new GuardedEnergyHandler(handler, () ->
                    getStorageWrapper().getContentsUuid().orElse(null)));
        }
    }
}
