/* Stand-in for the host's IRecipeTransferRegistration: only the members this mod calls. */
package mezz.jei.api.registration;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.types.IRecipeType;

public interface IRecipeTransferRegistration {
    IJeiHelpers getJeiHelpers();

    IRecipeTransferHandlerHelper getTransferHelper();

    <C, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, IRecipeType<R> recipeType);
}
