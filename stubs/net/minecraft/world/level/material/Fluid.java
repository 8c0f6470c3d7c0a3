/* Stand-in for the host's Fluid: only the members this mod calls. */
package net.minecraft.world.level.material;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final Set<TagKey<Fluid>> tags = new HashSet<>();
    private final FluidState defaultState = new FluidState(this, true);

    public FluidState defaultFluidState() { return defaultState; }
    /**
     * Identity only; Minecraft's water also matches flowing water.
     */
    public boolean isSame(Fluid other) { return this == other; }
    public boolean is(TagKey<Fluid> tag) { return tags.contains(tag); }
    public Fluid addTag(TagKey<Fluid> tag) { tags.add(tag); return this; }
}
