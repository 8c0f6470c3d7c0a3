/* Stand-in for the host's IRecipeManager: only the members this mod calls. */
package mezz.jei.api.runtime;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

public interface IRecipeManager {
    <T> IRecipeCategory<T> getRecipeCategory(IRecipeType<T> recipeType);
}
