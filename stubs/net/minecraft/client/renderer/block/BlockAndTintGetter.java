/* Stand-in for the host's BlockAndTintGetter: only the members this mod calls. */
package net.minecraft.client.renderer.block;

public class BlockAndTintGetter {
}
