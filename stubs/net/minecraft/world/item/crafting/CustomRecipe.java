/* Stand-in for the host's CustomRecipe: only the members this mod calls. */
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {
	protected CustomRecipe() {}

	@Override
	public abstract RecipeSerializer<? extends CustomRecipe> getSerializer();

	@Override
	public PlacementInfo placementInfo() { return PlacementInfo.NOT_PLACEABLE; }
}
