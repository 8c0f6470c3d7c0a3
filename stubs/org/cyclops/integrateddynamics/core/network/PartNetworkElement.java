/* Stand-in for the host's PartNetworkElement: only the members this mod calls. */
package org.cyclops.integrateddynamics.core.network;

import net.minecraft.core.Direction;
import org.cyclops.cyclopscore.datastructure.DimPos;
import org.cyclops.integrateddynamics.api.network.IPartNetworkElement;
import org.cyclops.integrateddynamics.api.part.IPartType;

/** A part placed on one side of a block, as a member of the network. */
public class PartNetworkElement<P extends IPartType<P, S>, S> implements IPartNetworkElement<P, S> {
    private final P part;
    private final DimPos position;
    private final Direction side;
    private final int channel;

    public PartNetworkElement(P part, DimPos position, Direction side, int channel) {
        this.part = part;
        this.position = position;
        this.side = side;
        this.channel = channel;
    }

    @Override
    public DimPos getPosition() {
        return position;
    }

    @Override
    public Direction getSide() {
        return side;
    }

    @Override
    public P getPart() {
        return part;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public int getChannel() {
        return channel;
    }
}
