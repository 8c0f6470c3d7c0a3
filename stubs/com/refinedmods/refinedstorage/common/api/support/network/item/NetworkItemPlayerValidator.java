/* Stand-in for the host's NetworkItemPlayerValidator: only the members this mod calls. */
package com.refinedmods.refinedstorage.common.api.support.network.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

@FunctionalInterface
public interface NetworkItemPlayerValidator {
    boolean isValid(PlayerCoordinates coordinates);

    record PlayerCoordinates(ResourceKey<Level> level, Vec3 position) {
    }
}
