/* Stand-in for the host's ControllerBlockEntity: only the members this mod calls. */
package com.refinedmods.refinedstorage.common.controller;

import com.refinedmods.refinedstorage.api.network.Network;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ControllerBlockEntity extends BlockEntity {
    private Network network;

    public ControllerBlockEntity(BlockPos pos, BlockState state) {
        // Minecraft's BlockEntity constructor also takes a BlockEntityType, but none is passed
        // here.
        super(pos, state);
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Network getNetworkForItem() {
        return network;
    }
}
