/*
 * Mixin accessor reading ItemEntity's pickupDelay; applied to ItemEntity, so an ItemEntity can be
 * cast to this interface.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemEntity.class)
public interface ItemEntityPickupDelayAccessor {
    @Accessor("pickupDelay")
    int sophisticatedBackpackIsAddon$getPickupDelay();
}
