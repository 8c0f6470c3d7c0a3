/* Stand-in for the host's ShapedRecipe: only the members this mod calls. */
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
	final Recipe.CommonInfo commonInfo;
	final CraftingRecipe.CraftingBookInfo bookInfo;
	public final ShapedRecipePattern pattern;
	final ItemStackTemplate result;

	public ShapedRecipe(Recipe.CommonInfo commonInfo, CraftingRecipe.CraftingBookInfo bookInfo,
			ShapedRecipePattern pattern, ItemStackTemplate result) {
		this.commonInfo = commonInfo;
		this.bookInfo = bookInfo;
		this.pattern = pattern;
		this.result = result;
	}

	public int getWidth() { return pattern.width(); }

	public int getHeight() { return pattern.height(); }

	@Override
	public boolean matches(CraftingInput input, Level level) { return pattern.matches(input); }

	@Override
	public ItemStack assemble(CraftingInput input) { return result.create(); }

	/**
	 * Returns null. Minecraft returns the registered shaped-recipe serializer, which data loading
	 * and network sync use.
	 */
	@Override
	public RecipeSerializer<ShapedRecipe> getSerializer() { return null; }

	@Override
	public PlacementInfo placementInfo() {
		return PlacementInfo.create(pattern.ingredients().stream().flatMap(Optional::stream).toList());
	}

	@Override
	public List<RecipeDisplay> display() { return List.of(() -> new SlotDisplay.ItemStackSlotDisplay(result.create())); }

	@Override
	public CraftingBookCategory category() { return bookInfo.category(); }
}
