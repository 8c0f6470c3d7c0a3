/* Stand-in for the host's BakedQuad: only the members this mod calls. */
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
}
