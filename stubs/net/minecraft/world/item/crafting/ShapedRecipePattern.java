/* Stand-in for the host's ShapedRecipePattern: only the members this mod calls. */
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public final class ShapedRecipePattern {
	private final int width;
	private final int height;
	private final List<Optional<Ingredient>> ingredients;

	public ShapedRecipePattern(int width, int height, List<Optional<Ingredient>> ingredients) {
		if (ingredients.size() != width * height) throw new IllegalArgumentException("Pattern size mismatch");
		this.width = width;
		this.height = height;
		this.ingredients = List.copyOf(ingredients);
	}

	public int width() { return width; }

	public int height() { return height; }

	public List<Optional<Ingredient>> ingredients() { return ingredients; }

	/**
	 * Only the pattern as written matches here. Minecraft also accepts the left-right mirror of a
	 * pattern that is not symmetric.
	 */
	public boolean matches(CraftingInput input) {
		if (input.width() != width || input.height() != height) return false;
		for (int i = 0; i < ingredients.size(); i++) {
			ItemStack stack = input.getItem(i);
			Optional<Ingredient> ingredient = ingredients.get(i);
			if (ingredient.isPresent() ? !ingredient.get().test(stack) : !stack.isEmpty()) return false;
		}
		return true;
	}
}
