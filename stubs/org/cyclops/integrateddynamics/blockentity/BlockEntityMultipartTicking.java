/* Stand-in for the host's BlockEntityMultipartTicking: only the members this mod calls. */
package org.cyclops.integrateddynamics.blockentity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.cyclops.integrateddynamics.api.PartStateException;
import org.cyclops.integrateddynamics.api.network.INetwork;
import org.cyclops.integrateddynamics.api.network.INetworkCarrier;
import org.cyclops.integrateddynamics.api.part.IPartContainer;
import org.cyclops.integrateddynamics.api.part.IPartState;
import org.cyclops.integrateddynamics.api.part.IPartType;

/** A cable block holding parts on its sides, carrying the network it belongs to. */
public class BlockEntityMultipartTicking extends BlockEntity implements IPartContainer, INetworkCarrier {
    private final Map<Direction, IPartType<?, ?>> parts = new EnumMap<>(Direction.class);
    private final Map<Direction, IPartState<?>> states = new EnumMap<>(Direction.class);
    private INetwork network;

    public BlockEntityMultipartTicking(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void setPart(Direction side, IPartType<?, ?> part, IPartState<?> state) {
        parts.put(side, part);
        states.put(side, state);
    }

    public void setNetwork(INetwork network) {
        this.network = network;
    }

    @Override
    public INetwork getNetwork() {
        return network;
    }

    @Override
    public Map<Direction, IPartType<?, ?>> getParts() {
        return parts;
    }

    @Override
    public IPartState<?> getPartState(Direction side) throws PartStateException {
        IPartState<?> state = states.get(side);
        if (state == null) throw new PartStateException("No part at side " + side);
        return state;
    }
}
