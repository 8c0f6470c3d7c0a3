/* Stand-in for the host's IRecipeCategory: only the members this mod calls. */
package mezz.jei.api.recipe.category;

import mezz.jei.api.recipe.types.IRecipeType;

public interface IRecipeCategory<T> {
    IRecipeType<T> getRecipeType();
}
