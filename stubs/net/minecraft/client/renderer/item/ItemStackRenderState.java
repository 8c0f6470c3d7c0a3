/* Stand-in for the host's ItemStackRenderState: only the members this mod calls. */
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
    private boolean animated;

    public void setAnimated() { animated = true; }
}
