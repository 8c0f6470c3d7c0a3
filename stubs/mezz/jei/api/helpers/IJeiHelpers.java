/* Stand-in for the host's IJeiHelpers: only the members this mod calls. */
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IStackHelper getStackHelper();
}
