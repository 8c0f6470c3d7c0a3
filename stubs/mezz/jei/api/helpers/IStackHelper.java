/* Stand-in for the host's IStackHelper: only the members this mod calls. */
package mezz.jei.api.helpers;

public interface IStackHelper {
}
