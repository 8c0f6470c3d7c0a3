/* Stand-in for the host's IWirelessTransmitter: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface IWirelessTransmitter {
    int getRange();

    BlockPos getOrigin();

    ResourceKey<Level> getDimension();
}
