/* Stand-in for the host's ShapelessRecipe: only the members this mod calls. */
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
	final Recipe.CommonInfo commonInfo;
	final CraftingRecipe.CraftingBookInfo bookInfo;
	final ItemStackTemplate result;
	final List<Ingredient> ingredients;

	public ShapelessRecipe(Recipe.CommonInfo commonInfo, CraftingRecipe.CraftingBookInfo bookInfo,
			ItemStackTemplate result, List<Ingredient> ingredients) {
		this.commonInfo = commonInfo;
		this.bookInfo = bookInfo;
		this.result = result;
		this.ingredients = List.copyOf(ingredients);
	}

	/**
	 * Each non-empty stack takes the first remaining ingredient it fits and never backtracks.
	 * Minecraft searches for any full assignment, so overlapping ingredients can match there but
	 * fail here.
	 */
	@Override
	public boolean matches(CraftingInput input, Level level) {
		List<Ingredient> remaining = new ArrayList<>(ingredients);
		for (int i = 0; i < input.size(); i++) {
			ItemStack stack = input.getItem(i);
			if (stack.isEmpty()) continue;
			if (!remaining.removeIf(new java.util.function.Predicate<Ingredient>() {
				boolean done;
				public boolean test(Ingredient ingredient) {
					if (done || !ingredient.test(stack)) return false;
					return done = true;
				}
			})) return false;
		}
		return remaining.isEmpty();
	}

	@Override
	public ItemStack assemble(CraftingInput input) { return result.create(); }

	@Override
	public RecipeSerializer<ShapelessRecipe> getSerializer() { return null; }

	@Override
	public PlacementInfo placementInfo() { return PlacementInfo.create(ingredients); }

	@Override
	public List<RecipeDisplay> display() { return List.of(() -> new SlotDisplay.ItemStackSlotDisplay(result.create())); }

	@Override
	public CraftingBookCategory category() { return bookInfo.category(); }
}
