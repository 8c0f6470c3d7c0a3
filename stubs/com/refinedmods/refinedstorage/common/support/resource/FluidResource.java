/* Stand-in for the host's FluidResource: only the members this mod calls. */
package com.refinedmods.refinedstorage.common.support.resource;

import com.refinedmods.refinedstorage.api.resource.ResourceKey;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

public record FluidResource(Fluid fluid, DataComponentPatch components) implements ResourceKey {
}
