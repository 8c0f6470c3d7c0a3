/* Stand-in for the host's BlockStateModelPart: only the members this mod calls. */
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

public interface BlockStateModelPart {
    /** The quads culled against the given side, or the unculled ones for a null side. */
    List<BakedQuad> getQuads(Direction direction);

    boolean useAmbientOcclusion();

    Material.Baked particleMaterial();

    int materialFlags();
}
