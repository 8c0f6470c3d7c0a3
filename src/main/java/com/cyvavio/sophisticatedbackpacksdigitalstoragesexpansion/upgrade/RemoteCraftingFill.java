/*
 * Adapts a Minecraft crafting container and recipe to the generic CraftingFillEngine. The recipe
 * becomes a model: shaped recipes keep their pattern size and empty cells, and other recipes
 * become a flat ingredient list. The container is wrapped as the engine's Grid, and ItemStack
 * operations are wrapped as StackRules. A SourceProvider gathers supplies from the upgrade's item
 * sources and, when asked, from the player's main inventory. Each supply carries its own extract
 * and give-back callbacks. The engine's priority follows the upgrade's source priority, and fill
 * returns the engine's result.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.CraftingFillEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

final class RemoteCraftingFill
{
	/**
	 * Only inventory indices 0 to 35 are offered as player supplies. Higher slots are never
	 * offered.
	 */
	private static final int PLAYER_MAIN_INVENTORY_SIZE = 36;
	/**
	 * 64 * 9 = 576, the search limit used when refilling everything from storage. Otherwise the
	 * limit is 9.
	 */
	private static final int MAX_TRANSFER_ITEMS = 64 * 9;

	private RemoteCraftingFill()
	{
	}

	static int fill(UpgradeOperationContext context, RemoteCraftingUpgradeWrapper wrapper,
			Container grid, CraftingRecipe recipe)
	{
		// This default fill is a single pass with both refillAll and allOfWantedItems off.
		return fill(context, wrapper, grid, recipe, false, false);
	}

	static int fill(UpgradeOperationContext context, RemoteCraftingUpgradeWrapper wrapper,
			Container grid, CraftingRecipe recipe, boolean refillAll, boolean allOfWantedItems)
	{
		CraftingFillEngine.Recipe<ItemStack> model = model(recipe);
		// Nulls are empty shaped cells. They are dropped here only for source matching, while the
		// model keeps them for positions.
		List<CraftingFillEngine.Ingredient<ItemStack>> ingredients =
				model.ingredients().stream().filter(Objects::nonNull).toList();
		CraftingFillEngine.Grid<ItemStack> target = new CraftingFillEngine.Grid<>()
		{
			public ItemStack getItem(int slot)
			{
				return grid.getItem(slot);
			}

			public int getMaxStackSize()
			{
				return grid.getMaxStackSize();
			}

			public boolean canPlaceItem(int slot, ItemStack stack)
			{
				return grid.canPlaceItem(slot, stack);
			}

			public void setItem(int slot, ItemStack stack)
			{
				grid.setChanged();
				grid.setItem(slot, stack);
			}

			public void setChanged()
			{
				grid.setChanged();
			}

			public boolean matchesRecipe()
			{
				// Each check rebuilds a positioned 3x3 input from the first nine slots, then tests
				// it against the player's level.
				return recipe
						.matches(CraftingInput
								.ofPositioned(3, 3, readGrid(grid)).input(),
								context.player().level());
			}
		};
		CraftingFillEngine.StackRules<ItemStack> rules = new CraftingFillEngine.StackRules<>()
		{
			public boolean isEmpty(ItemStack stack)
			{
				return stack.isEmpty();
			}

			public int count(ItemStack stack)
			{
				return stack.getCount();
			}

			public int maxStackSize(ItemStack stack)
			{
				return stack.getMaxStackSize();
			}

			public boolean sameItemAndComponents(ItemStack left, ItemStack right)
			{
				return ItemStack.isSameItemSameComponents(left, right);
			}

			public ItemStack copyWithCount(ItemStack stack, int count)
			{
				return stack.copyWithCount(count);
			}
		};
		CraftingFillEngine.SourceProvider<ItemStack> sources = (matches, preferPlayer,
				refillAllForStorage) ->
		{
			List<CraftingFillEngine.Supply<ItemStack>> result = new ArrayList<>();
			// The lookup always asks NETWORK_FIRST. The upgrade's configured priority is passed to
			// the engine separately below.
			for (UpgradeItemSources.SourceItem source : UpgradeItemSources.find(wrapper,
					context.player(), context.source(), SourcePriority.NETWORK_FIRST,
					stack -> matchesAny(ingredients, stack), Optional.empty(),
					refillAllForStorage ? MAX_TRANSFER_ITEMS : 9))
			{
				// The template has a count of 1, and the available amount travels separately.
				// Extraction goes back through the sources, and leftovers are routed by recover.
				result.add(new CraftingFillEngine.Supply<>(source.stack().copyWithCount(1),
						source.amount(), source.remote(),
						amount -> UpgradeItemSources.extract(wrapper, context.player(),
								context.source(), source, amount),
						stack -> recover(context, wrapper, source, stack)));
			}
			// Player slots are added only when the engine requests them. They are tested with the
			// engine's matches predicate and marked as not remote.
			if (preferPlayer)
				for (int i = 0; i < PLAYER_MAIN_INVENTORY_SIZE; i++)
				{
					ItemStack stack = context.player().getInventory().getItem(i);
					if (!stack.isEmpty() && matches.test(stack))
					{
						// The loop index is copied into an effectively final local so the extract
						// lambda can capture it.
						int playerSlot = i;
						result.add(new CraftingFillEngine.Supply<>(stack.copyWithCount(1),
								stack.getCount(), false,
								amount -> context.player().getInventory()
										.removeItem(playerSlot, amount),
								context.player().getInventory()::placeItemBackInInventory));
					}
				}
			return result;
		};
		// The upgrade's SourcePriority maps to the engine's Priority. Any value other than
		// NETWORK_FIRST becomes BACKPACK_FIRST.
		return CraftingFillEngine.fill(model, target, rules, sources,
				wrapper.getSourcePriority() == SourcePriority.NETWORK_FIRST
						? CraftingFillEngine.Priority.NETWORK_FIRST
						: CraftingFillEngine.Priority.BACKPACK_FIRST,
				refillAll, allOfWantedItems);
	}

	private static CraftingFillEngine.Recipe<ItemStack> model(CraftingRecipe recipe)
	{
		if (recipe instanceof ShapedRecipe shaped)
		{
			List<CraftingFillEngine.Ingredient<ItemStack>> ingredients = new ArrayList<>();
			// Empty pattern cells map to null, so the list stays aligned with width × height. For
			// example, a 2x2 pattern with one blank cell gives four entries, one of them null.
			for (Optional<Ingredient> ingredient : shaped.pattern.ingredients())
				ingredients.add(
						ingredient.<CraftingFillEngine.Ingredient<ItemStack>>map(value -> value::test)
								.orElse(null));
			return new CraftingFillEngine.Recipe<>(true, shaped.getWidth(), shaped.getHeight(),
					ingredients);
		}
		// Recipes that are not shaped use the placement ingredients, with width and height 0 to
		// mark them as shapeless.
		List<CraftingFillEngine.Ingredient<ItemStack>> ingredients = RemoteCraftingRecipes
				.ingredients(recipe).stream().<CraftingFillEngine.Ingredient<ItemStack>>map(
						ingredient -> ingredient::test)
				.toList();
		return new CraftingFillEngine.Recipe<>(false, 0, 0, ingredients);
	}

	private static boolean matchesAny(List<CraftingFillEngine.Ingredient<ItemStack>> ingredients,
			ItemStack stack)
	{
		return ingredients.stream().anyMatch(ingredient -> ingredient.test(stack));
	}

	private static List<ItemStack> readGrid(Container grid)
	{
		List<ItemStack> result = new ArrayList<>(9);
		// This always reads slots 0 to 8, which is the 3x3 layout that matchesRecipe assumes.
		for (int i = 0; i < 9; i++)
			result.add(grid.getItem(i));
		return result;
	}

	private static void recover(UpgradeOperationContext context,
			RemoteCraftingUpgradeWrapper wrapper, UpgradeItemSources.SourceItem source,
			ItemStack remainder)
	{
		// An empty leftover needs no handling.
		if (remainder.isEmpty())
			return;
		// The leftover goes back to its own source first. Anything still left goes into remote
		// recovery if the source was remote, or into the player's inventory if it was not.
		remainder = UpgradeItemSources.returnToSource(wrapper, context.player(), context.source(),
				source, remainder);
		if (!remainder.isEmpty())
		{
			if (source.remote())
				UpgradeItemSources.recover(wrapper, context.player(), remainder);
			else
				context.player().getInventory().placeItemBackInInventory(remainder);
		}
	}
}
