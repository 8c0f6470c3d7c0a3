/* Stand-in for the host's BakedQuad: only the members this mod calls. */
package net.minecraft.client.resources.model.geometry;

public class BakedQuad {
}
