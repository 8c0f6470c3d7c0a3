/* Stand-in for the host's PowerMultiplier: only the members this mod calls. */
package appeng.api.config;

public enum PowerMultiplier {
    ONE
}
