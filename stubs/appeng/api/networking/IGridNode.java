/* Stand-in for the host's IGridNode: only the members this mod calls. */
package appeng.api.networking;

public interface IGridNode {
    boolean isActive();
}
