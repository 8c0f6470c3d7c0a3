/* Stand-in for the host's BlockStateModelPart: only the members this mod calls. */
package net.minecraft.client.renderer.block.dispatch;

public interface BlockStateModelPart {
}
