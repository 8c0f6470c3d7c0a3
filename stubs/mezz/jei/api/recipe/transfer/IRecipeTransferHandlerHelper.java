/* Stand-in for the host's IRecipeTransferHandlerHelper: only the members this mod calls. */
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferHandlerHelper {
}
