/* Stand-in for the host's Actionable: only the members this mod calls. */
package appeng.api.config;

public enum Actionable {
    MODULATE, SIMULATE
}
