/* Stand-in for the host's BuiltInRegistries: only the members this mod calls. */
package net.minecraft.core.registries;

public class BuiltInRegistries {
}
