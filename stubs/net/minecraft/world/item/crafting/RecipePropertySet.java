/* Stand-in for the host's RecipePropertySet: only the members this mod calls. */
package net.minecraft.world.item.crafting;

import java.util.Set;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class RecipePropertySet {
	/**
	 * Empty, so test always fails. Minecraft fills it from smelting recipes.
	 */
	public static final RecipePropertySet FURNACE_INPUT = new RecipePropertySet("furnace_input", Set.of());

	private final String name;
	private final Set<Item> items;

	public RecipePropertySet(String name, Set<Item> items) {
		this.name = name;
		this.items = Set.copyOf(items);
	}

	public boolean test(ItemStack stack) { return items.contains(stack.getItem()); }

	@Override
	public String toString() { return name; }
}
