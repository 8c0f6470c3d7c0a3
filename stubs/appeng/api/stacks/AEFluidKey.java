/* Stand-in for the host's AEFluidKey: only the members this mod calls. */
package appeng.api.stacks;

import net.neoforged.neoforge.fluids.FluidStack;

public final class AEFluidKey extends AEKey {
    private final FluidStack stack;

    private AEFluidKey(FluidStack stack) {
        this.stack = stack;
    }

    public static AEFluidKey of(FluidStack stack) {
        return stack == null || stack.isEmpty() ? null : new AEFluidKey(stack.copyWithAmount(1));
    }

    public FluidStack toStack(int amount) {
        return stack.copyWithAmount(amount);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AEFluidKey k && FluidStack.isSameFluidSameComponents(stack, k.stack);
    }

    @Override
    public int hashCode() {
        // Only the fluid is hashed, so keys that differ only in components share a hash; equals
        // still tells them apart.
        return stack.getFluid().hashCode();
    }
}
