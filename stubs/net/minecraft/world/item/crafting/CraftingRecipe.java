/* Stand-in for the host's CraftingRecipe: only the members this mod calls. */
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
	record CraftingBookInfo(CraftingBookCategory category, String group) {}

	@Override
	default RecipeType<CraftingRecipe> getType() { return RecipeType.CRAFTING; }

	default CraftingBookCategory category() { return CraftingBookCategory.MISC; }
}
