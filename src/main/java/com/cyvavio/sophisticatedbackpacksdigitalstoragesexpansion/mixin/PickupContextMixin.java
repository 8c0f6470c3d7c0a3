/*
 * Wraps the entire onItemPickup method of the backpack event handler. Code reached while the
 * original handler runs can look up the current player and item entity through
 * RemotePickupContext. Try-with-resources closes the scope on normal return and when an exception
 * is thrown, so the context does not outlive that pickup.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemotePickupContext;

import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.common.CommonEventHandler;

import org.spongepowered.asm.mixin.Mixin;

// Runs the backpack pickup handler inside a RemotePickupContext scope for the picking player and item.
@Mixin(CommonEventHandler.class)
public abstract class PickupContextMixin {
    /**
     * WrapMethod covers the whole method, so the scope also spans any early returns inside the
     * original.
     */
    @WrapMethod(method = "onItemPickup(Lnet/neoforged/neoforge/event/entity/player/ItemEntityPickupEvent$Pre;)V")
    private void sophisticatedBackpackIsAddon$withPickupContext(
        ItemEntityPickupEvent.Pre event, Operation<Void> original
    ) {
        try (RemotePickupContext.Scope ignored = RemotePickupContext.open(event.getPlayer(), event.getItemEntity())) {
            original.call(event);
        }
    }
}
