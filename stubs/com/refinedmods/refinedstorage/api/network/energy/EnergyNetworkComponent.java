/* Stand-in for the host's EnergyNetworkComponent: only the members this mod calls. */
package com.refinedmods.refinedstorage.api.network.energy;

public class EnergyNetworkComponent implements EnergyProvider {
    private final long capacity;
    private long stored;

    public EnergyNetworkComponent(long capacity, long stored) {
        this.capacity = capacity;
        this.stored = Math.min(capacity, stored);
    }

    @Override
    public long getStored() {
        return stored;
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    @Override
    public long extract(long amount) {
        long extracted = Math.max(0L, Math.min(amount, stored));
        stored -= extracted;
        return extracted;
    }
}
