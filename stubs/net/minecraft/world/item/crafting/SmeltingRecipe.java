/* Stand-in for the host's SmeltingRecipe: only the members this mod calls. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public class SmeltingRecipe implements Recipe<SingleRecipeInput> {
	private final Ingredient input;
	private final ItemStackTemplate result;
	private final float experience;
	private final int cookingTime;

	public SmeltingRecipe(Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
		this.input = input;
		this.result = result;
		this.experience = experience;
		this.cookingTime = cookingTime;
	}

	public Ingredient input() { return input; }

	public float experience() { return experience; }

	public int cookingTime() { return cookingTime; }

	@Override
	public boolean matches(SingleRecipeInput recipeInput, Level level) { return input.test(recipeInput.item()); }

	@Override
	public ItemStack assemble(SingleRecipeInput recipeInput) { return result.create(); }

	/**
	 * Returns null in this stub, unlike Minecraft, which returns the smelting recipe serializer.
	 */
	@Override
	public RecipeSerializer<SmeltingRecipe> getSerializer() { return null; }

	@Override
	public RecipeType<SmeltingRecipe> getType() { return RecipeType.SMELTING; }

	@Override
	public PlacementInfo placementInfo() { return PlacementInfo.create(java.util.List.of(input)); }
}
