/* Stand-in for the host's IRecipeType: only the members this mod calls. */
package mezz.jei.api.recipe.types;

public interface IRecipeType<T> {
    String getUid();

    static <T> IRecipeType<T> create(String uid) {
        return () -> uid;
    }
}
