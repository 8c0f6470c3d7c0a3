/* Stand-in for the host's ItemStackRenderState: only the members this mod calls. */
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.model.geometry.BakedQuad;

public class ItemStackRenderState {
    private boolean animated;

    public void setAnimated() { animated = true; }

    private final List<BakedQuad> quads = new ArrayList<>();

    /** Adds quads to draw for this stack. */
    public void addQuads(List<BakedQuad> added) { quads.addAll(added); }
}
