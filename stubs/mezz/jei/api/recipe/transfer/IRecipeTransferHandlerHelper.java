/* Stand-in for the host's IRecipeTransferHandlerHelper: only the members this mod calls. */
package mezz.jei.api.recipe.transfer;

import net.minecraft.network.chat.Component;

public interface IRecipeTransferHandlerHelper {
    /** An error of type USER_FACING that shows the message. */
    IRecipeTransferError createUserErrorWithTooltip(Component message);
}
