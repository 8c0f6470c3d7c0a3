/* Stand-in for the host's Registries: only the members this mod calls. */
package net.minecraft.core.registries;

public class Registries {
}
