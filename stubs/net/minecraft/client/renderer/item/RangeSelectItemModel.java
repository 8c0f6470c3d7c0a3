/* Stand-in for the host's RangeSelectItemModel: only the members this mod calls. */
package net.minecraft.client.renderer.item;

public class RangeSelectItemModel {
}
