/* Stand-in for the host's SccNetwork: only the members this mod calls. */
package de.scc.calculator.api;

import de.scc.calculator.calc.StackKey;
import de.scc.calculator.network.NetworkAntennaBlockEntity;
import de.scc.calculator.network.NetworkView;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class SccNetwork {
    private SccNetwork() {
    }

    /** The network of the antenna at pos, or an offline empty view when there is none. */
    public static NetworkView at(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof NetworkAntennaBlockEntity antenna && antenna.network() != null) {
            return antenna.network();
        }
        NetworkView offline = new NetworkView(0L, 0L, 0L);
        offline.setOnline(false);
        return offline;
    }

    public static boolean connected(NetworkView view) {
        return view.online();
    }

    /** Returns the remainder. */
    public static ItemStack insert(NetworkView view, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack single = stack.copyWithCount(1);
        long accepted = view.giveItems(StackKey.of(single), stack.getCount(), simulate);
        return stack.copyWithCount(stack.getCount() - (int) accepted);
    }

    /** Extracts the exact stack, or else any stored variant of the same item. */
    public static ItemStack extract(NetworkView view, ItemStack stack, int amount, boolean simulate) {
        if (view.free(StackKey.of(stack)) > 0) {
            return view.extractExact(stack, amount, simulate);
        }
        for (ItemStack variant : view.find(stack.getItem(), candidate -> true, 1)) {
            return view.extractExact(variant, amount, simulate);
        }
        return ItemStack.EMPTY;
    }

    /** Returns the remainder. */
    public static FluidStack insertFluid(NetworkView view, FluidStack stack, boolean simulate) {
        long accepted = view.giveFluid(stack.getFluid(), stack.getAmount(), simulate);
        return stack.copyWithAmount(stack.getAmount() - (int) accepted);
    }

    public static int drainFluid(NetworkView view, Fluid fluid, int amount, boolean simulate) {
        return (int) view.takeFluid(fluid, amount, simulate);
    }

    public static long drawPower(NetworkView view, long amount, boolean simulate) {
        return view.takeEnergy(amount, simulate);
    }
}
