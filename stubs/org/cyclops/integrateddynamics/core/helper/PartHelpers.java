/* Stand-in for the host's PartHelpers: only the members this mod calls. */
package org.cyclops.integrateddynamics.core.helper;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import org.cyclops.integrateddynamics.api.part.IPartContainer;

public final class PartHelpers {
    private PartHelpers() {
    }

    public static Optional<IPartContainer> getPartContainer(Level level, BlockPos pos, Direction side) {
        // Side is ignored here, unlike the host's capability lookup.
        return level.getBlockEntity(pos) instanceof IPartContainer container ? Optional.of(container) : Optional.empty();
    }
}
