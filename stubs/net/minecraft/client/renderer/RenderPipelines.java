/* Stand-in for the host's RenderPipelines: only the members this mod calls. */
package net.minecraft.client.renderer;

public class RenderPipelines {
}
