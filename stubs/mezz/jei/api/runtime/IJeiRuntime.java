/* Stand-in for the host's IJeiRuntime: only the members this mod calls. */
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();

    IRecipeTransferManager getRecipeTransferManager();
}
