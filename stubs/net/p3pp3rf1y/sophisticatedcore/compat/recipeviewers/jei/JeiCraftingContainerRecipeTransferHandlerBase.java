/* Stand-in for the host's JeiCraftingContainerRecipeTransferHandlerBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.compat.recipeviewers.jei;

public class JeiCraftingContainerRecipeTransferHandlerBase<T0, T1> {
}
