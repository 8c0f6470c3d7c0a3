/* Stand-in for the host's Grid: a simple in-memory grid with real storage and energy. */
package appeng.me;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.networking.IGrid;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One object acts as the grid, its energy service and its storage. Items live in one KeyCounter
 * capped by a total count, and power is one stored number. Nothing here is split into cells,
 * drives or energy stores.
 */
public class Grid implements IGrid, IEnergyService, IStorageService, MEStorage {
    private final KeyCounter stored = new KeyCounter();
    private final Set<Object> machines = new LinkedHashSet<>();
    private final long capacity;
    private double power;
    private final double maxPower;

    public Grid(long itemCapacity, double maxPower) {
        this.capacity = itemCapacity;
        this.maxPower = maxPower;
    }

    public void addMachine(Object machine) {
        machines.add(machine);
    }

    @Override
    public IEnergyService getEnergyService() {
        return this;
    }

    @Override
    public IStorageService getStorageService() {
        return this;
    }

    @Override
    public <T> Set<T> getMachines(Class<T> machineClass) {
        Set<T> out = new LinkedHashSet<>();
        for (Object m : machines) if (machineClass.isInstance(m)) out.add(machineClass.cast(m));
        return out;
    }

    @Override
    public boolean isNetworkPowered() {
        return power > 0;
    }

    @Override
    public double getStoredPower() {
        return power;
    }

    @Override
    public double getMaxStoredPower() {
        return maxPower;
    }

    @Override
    public double extractAEPower(double amount, Actionable mode, PowerMultiplier multiplier) {
        double taken = Math.min(amount, power);
        if (mode == Actionable.MODULATE) power -= taken;
        return taken;
    }

    @Override
    public double injectPower(double amount, Actionable mode) {
        double accepted = Math.min(amount, maxPower - power);
        if (mode == Actionable.MODULATE) power += accepted;
        return amount - accepted;
    }

    @Override
    public MEStorage getInventory() {
        return this;
    }

    @Override
    public KeyCounter getCachedInventory() {
        // This returns the same live counter as getAvailableStacks, not the per-tick snapshot that
        // AE2's cached inventory holds.
        return stored;
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (what == null || amount <= 0) return 0;
        long total = 0;
        // The cap covers the total of every key and is summed again on each insert; with a
        // capacity of 100 and 60 stored, an insert of 50 accepts 40.
        for (AEKey k : stored.keySet()) total += stored.get(k);
        long accepted = Math.min(amount, Math.max(0, capacity - total));
        if (mode == Actionable.MODULATE && accepted > 0) stored.add(what, accepted);
        return accepted;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (what == null || amount <= 0) return 0;
        long taken = Math.min(amount, stored.get(what));
        if (mode == Actionable.MODULATE && taken > 0) stored.remove(what, taken);
        return taken;
    }

    @Override
    public KeyCounter getAvailableStacks() {
        return stored;
    }
}
