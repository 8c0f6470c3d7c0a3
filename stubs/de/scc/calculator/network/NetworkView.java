/* Stand-in for the host's NetworkView: only the members this mod calls. */
package de.scc.calculator.network;

import de.scc.calculator.calc.StackKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/** A network's items, fluids and energy, each held as real amounts up to a capacity. */
public class NetworkView {
    final Map<StackKey, Long> items = new LinkedHashMap<>();
    final Map<Fluid, Long> fluids = new LinkedHashMap<>();
    final List<AutoCompress.Rule> compressions = new ArrayList<>();
    final Map<String, Map<SccSecurity.Right, Boolean>> rights = new LinkedHashMap<>();
    private final long itemCapacity;
    private final long fluidCapacity;
    private final long powerCapacity;
    private long power;
    private boolean online = true;

    public NetworkView(long itemCapacity, long fluidCapacity, long powerCapacity) {
        this.itemCapacity = itemCapacity;
        this.fluidCapacity = fluidCapacity;
        this.powerCapacity = powerCapacity;
    }

    public boolean online() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Map<StackKey, Long> contents() {
        return Collections.unmodifiableMap(items);
    }

    public Map<Fluid, Long> fluidContents() {
        return Collections.unmodifiableMap(fluids);
    }

    public void addCompression(AutoCompress.Rule rule) {
        compressions.add(rule);
    }

    /** One-count stacks of the item's stored variants that pass the filter, at most limit of them. */
    public List<ItemStack> find(Item item, Predicate<ItemStack> filter, int limit) {
        List<ItemStack> found = new ArrayList<>();
        for (StackKey key : items.keySet()) {
            if (found.size() >= limit) {
                break;
            }
            ItemStack stack = key.toStack(1);
            if (key.item() == item && filter.test(stack)) {
                found.add(stack);
            }
        }
        return found;
    }

    public long free(StackKey key) {
        return items.getOrDefault(key, 0L);
    }

    long storedItems() {
        return items.values().stream().mapToLong(Long::longValue).sum();
    }

    public long giveItems(StackKey key, long amount, boolean simulate) {
        long accepted = Math.max(0L, Math.min(amount, itemCapacity - storedItems()));
        if (!simulate && accepted > 0) {
            items.merge(key, accepted, Long::sum);
        }
        return accepted;
    }

    public long takeItems(StackKey key, long amount, boolean simulate) {
        long extracted = Math.max(0L, Math.min(amount, free(key)));
        if (!simulate && extracted > 0) {
            long left = free(key) - extracted;
            if (left == 0) {
                items.remove(key);
            } else {
                items.put(key, left);
            }
        }
        return extracted;
    }

    public ItemStack extractExact(ItemStack stack, int amount, boolean simulate) {
        StackKey key = StackKey.of(stack);
        return key.toStack((int) takeItems(key, amount, simulate));
    }

    public long giveFluid(Fluid fluid, long amount, boolean simulate) {
        long stored = fluids.values().stream().mapToLong(Long::longValue).sum();
        long accepted = Math.max(0L, Math.min(amount, fluidCapacity - stored));
        if (!simulate && accepted > 0) {
            fluids.merge(fluid, accepted, Long::sum);
        }
        return accepted;
    }

    public long takeFluid(Fluid fluid, long amount, boolean simulate) {
        long present = fluids.getOrDefault(fluid, 0L);
        long drained = Math.max(0L, Math.min(amount, present));
        if (!simulate && drained > 0) {
            if (present == drained) {
                fluids.remove(fluid);
            } else {
                fluids.put(fluid, present - drained);
            }
        }
        return drained;
    }

    public long powerStored() {
        return power;
    }

    public long powerCapacity() {
        return powerCapacity;
    }

    /** Returns the energy accepted. */
    public long giveEnergy(long amount, boolean simulate) {
        long accepted = Math.max(0L, Math.min(amount, powerCapacity - power));
        if (!simulate) {
            power += accepted;
        }
        return accepted;
    }

    public long takeEnergy(long amount, boolean simulate) {
        long drawn = Math.max(0L, Math.min(amount, power));
        if (!simulate) {
            power -= drawn;
        }
        return drawn;
    }
}
