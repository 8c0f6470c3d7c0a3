/* Stand-in for the host's IPartContainer: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.part;

import java.util.Map;

import net.minecraft.core.Direction;
import org.cyclops.integrateddynamics.api.PartStateException;

public interface IPartContainer {
    Map<Direction, IPartType<?, ?>> getParts();

    default boolean hasParts() {
        return !getParts().isEmpty();
    }

    default IPartType<?, ?> getPart(Direction side) {
        return getParts().get(side);
    }

    IPartState<?> getPartState(Direction side) throws PartStateException;
}
