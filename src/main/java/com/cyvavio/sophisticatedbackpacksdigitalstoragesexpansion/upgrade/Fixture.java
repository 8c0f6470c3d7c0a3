/*
 * Groups a backpack, a remote crafting upgrade wrapper, its grid and an operation context, so a
 * fill needs only the recipe.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.world.item.crafting.CraftingRecipe;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingItemHandler;

record Fixture(BackpackWrapper storage, RemoteCraftingUpgradeWrapper wrapper, CraftingItemHandler grid,
			   UpgradeOperationContext context) {
	/**
	 * Passes the stored parts to RemoteCraftingFill.fill and returns its result unchanged.
	 */
	int fill(CraftingRecipe recipe) {
		return RemoteCraftingFill.fill(context, wrapper, grid, recipe);
	}
}
