/*
 * Item model range property that reports a linked upgrade's appearance state from
 * LinkedUpgradeAppearance.modelState. The value is 0 when unlinked, 1 to 5 for the linked network,
 * and 6 while the link animation canvas is shown. It has no fields, so its codec is a unit codec.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

public record LinkedModelProperty() implements RangeSelectItemModelProperty {
	public static final MapCodec<LinkedModelProperty> CODEC = MapCodec.unit(new LinkedModelProperty());

	@Override
	public float get(ItemStack stack, ClientLevel level, ItemOwner owner, int seed) {
		return LinkedUpgradeAppearance.modelState(stack);
	}

	@Override
	public MapCodec<LinkedModelProperty> type() {
		return CODEC;
	}
}
