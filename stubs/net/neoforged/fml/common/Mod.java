/* Stand-in for the host's Mod: only the members this mod calls. */
package net.neoforged.fml.common;

public @interface Mod {
}
