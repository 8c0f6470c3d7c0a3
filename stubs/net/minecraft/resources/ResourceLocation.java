/* Stand-in for the host's ResourceLocation: only the members this mod calls. */
package net.minecraft.resources;

public class ResourceLocation {
}
