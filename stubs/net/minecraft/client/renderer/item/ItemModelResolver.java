/* Stand-in for the host's ItemModelResolver: only the members this mod calls. */
package net.minecraft.client.renderer.item;

public class ItemModelResolver {
}
