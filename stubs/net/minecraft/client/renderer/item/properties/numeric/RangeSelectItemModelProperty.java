/* Stand-in for the host's RangeSelectItemModelProperty: only the members this mod calls. */
package net.minecraft.client.renderer.item.properties.numeric;

import com.mojang.serialization.MapCodec;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;

/** A numeric value read from a stack, used by a range-select item model to pick its entry. */
public interface RangeSelectItemModelProperty {
    float get(ItemStack stack, ClientLevel level, ItemOwner owner, int seed);

    MapCodec<? extends RangeSelectItemModelProperty> type();
}
