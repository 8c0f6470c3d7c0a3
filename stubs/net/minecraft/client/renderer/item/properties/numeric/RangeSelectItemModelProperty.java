/* Stand-in for the host's RangeSelectItemModelProperty: only the members this mod calls. */
package net.minecraft.client.renderer.item.properties.numeric;

public interface RangeSelectItemModelProperty {
}
