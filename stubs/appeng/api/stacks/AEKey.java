/* Stand-in for the host's AEKey: only the members this mod calls. */
package appeng.api.stacks;

public abstract class AEKey {
    protected AEKey() {
    }
}
