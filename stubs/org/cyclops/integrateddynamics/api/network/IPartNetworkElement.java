/* Stand-in for the host's IPartNetworkElement: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.network;

import net.minecraft.core.Direction;
import org.cyclops.cyclopscore.datastructure.DimPos;

public interface IPartNetworkElement<P, S> extends INetworkElement {
    DimPos getPosition();

    Direction getSide();

    P getPart();

    boolean isLoaded();

    int getChannel();
}
