/* Stand-in for the host's EnergyProvider: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network.energy;

public interface EnergyProvider {
    long getStored();

    long getCapacity();

    long extract(long amount);
}
