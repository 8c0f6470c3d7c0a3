/* Stand-in for the host's IRecipeTransferError: only the members this mod calls. */
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
    Type getType();

    enum Type {
        INTERNAL, USER_FACING, COSMETIC
    }
}
