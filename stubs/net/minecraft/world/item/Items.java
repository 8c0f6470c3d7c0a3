/* Stand-in for the host's Items: only the members this mod calls. */
package net.minecraft.world.item;

public class Items {
	public static final Item AIR = new Item(new Item.Properties());
	public static final Item COAL = new Item(new Item.Properties());
	public static final Item CHARCOAL = new Item(new Item.Properties());
}
