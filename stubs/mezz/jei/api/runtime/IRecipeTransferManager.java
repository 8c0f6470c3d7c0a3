/* Stand-in for the host's IRecipeTransferManager: only the members this mod calls. */
package mezz.jei.api.runtime;

import java.util.Optional;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

public interface IRecipeTransferManager {
    <C, R> Optional<IRecipeTransferHandler<C, R>> getRecipeTransferHandler(C container, IRecipeCategory<R> recipeCategory);
}
