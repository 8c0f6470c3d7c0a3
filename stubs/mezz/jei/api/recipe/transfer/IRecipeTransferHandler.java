/* Stand-in for the host's IRecipeTransferHandler: only the members this mod calls. */
package mezz.jei.api.recipe.transfer;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.world.entity.player.Player;

public interface IRecipeTransferHandler<C, R> {
    Class<? extends C> getContainerClass();

    IRecipeType<R> getRecipeType();

    IRecipeTransferError transferRecipe(C container, R recipe, IRecipeSlotsView recipeSlots, Player player, boolean maxTransfer, boolean doTransfer);
}
