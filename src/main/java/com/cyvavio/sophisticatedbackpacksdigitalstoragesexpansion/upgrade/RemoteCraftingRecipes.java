/*
 * Decides which crafting recipes the remote crafting upgrade can fill. Shaped recipes must fit in
 * 3x3, and shapeless ones need 1 to 9 ingredients, counted from the recipe's placement info.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;

import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

/** Recipe support checks for the remote crafting upgrade. */
public final class RemoteCraftingRecipes
{
	private RemoteCraftingRecipes()
	{
	}

	public static boolean isSupported(CraftingRecipe recipe)
	{
		// A shaped 2x3 recipe passes. A shapeless recipe with 10 or with 0 ingredients fails, and
		// so does any other recipe class.
		return recipe instanceof ShapedRecipe shaped && shaped.getWidth() <= 3 && shaped.getHeight() <= 3
				|| recipe instanceof ShapelessRecipe && !ingredients(recipe).isEmpty()
						&& ingredients(recipe).size() <= 9;
	}

	public static List<Ingredient> ingredients(CraftingRecipe recipe)
	{
		// Ingredients come from placementInfo(), which RemoteCraftingFill also uses to build its
		// shapeless model.
		return recipe.placementInfo().ingredients();
	}
}
