/* Stand-in for the host's RecipeType: only the members this mod calls. */
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
	public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");
	public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("smelting");

	private final String name;

	private RecipeType(String name) { this.name = name; }

	@Override
	public String toString() { return name; }
}
