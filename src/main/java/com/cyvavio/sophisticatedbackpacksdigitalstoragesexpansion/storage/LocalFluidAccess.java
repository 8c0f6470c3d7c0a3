/*
 * Adapts a transactional fluid resource handler to the IFluidHandler interface. Tank queries go
 * straight to the handler's slot methods. fill and drain each open a root transaction and commit
 * it only for an execute action, so simulated calls leave the handler unchanged. of returns null
 * for a null handler.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Compatibility view for exposing a live Fluid Transfer handler to existing fluid consumers. */
public record LocalFluidAccess(ResourceHandler<FluidResource> handler) implements IFluidHandler {
    public static LocalFluidAccess of(ResourceHandler<FluidResource> handler) {
        return handler == null ? null : new LocalFluidAccess(handler);
    }

    @Override
    public int getTanks() {
        return handler.size();
    }

    @Override
    public FluidStack getFluidInTank(int index) {
        // Builds the stack from the slot's resource and its amount as an int.
        return handler.getResource(index).toStack(handler.getAmountAsInt(index));
    }

    @Override
    public int getTankCapacity(int index) {
        // Capacity is asked for the resource currently in the slot.
        return handler.getCapacityAsInt(index, handler.getResource(index));
    }

    @Override
    public boolean isFluidValid(int index, FluidStack stack) {
        return handler.isValid(index, FluidResource.of(stack));
    }

    @Override
    public int fill(FluidStack stack, FluidAction action) {
        // Empty input returns 0 without opening a transaction.
        if (stack.isEmpty()) {
            return 0;
        }
        try (Transaction transaction = Transaction.openRoot()) {
            // accepted is how much the handler took; for example, 1000 offered with room for 300
            // gives 300.
            int accepted = handler.insert(FluidResource.of(stack), stack.getAmount(), transaction);
            if (action.execute()) {
                transaction.commit();
            }
            return accepted;
        }
    }

    @Override
    public FluidStack drain(FluidStack stack, FluidAction action) {
        if (stack.isEmpty()) {
            return FluidStack.EMPTY;
        }
        try (Transaction transaction = Transaction.openRoot()) {
            // Extraction goes by resource across the handler, not from one chosen tank.
            int extracted = handler.extract(FluidResource.of(stack), stack.getAmount(), transaction);
            if (action.execute()) {
                transaction.commit();
            }
            // Returns the requested fluid with the extracted amount, which is empty when nothing
            // came out.
            return stack.copyWithAmount(extracted);
        }
    }

    @Override
    public FluidStack drain(int amount, FluidAction action) {
        // Tries tanks in order and returns the first non-empty drain. With tanks holding nothing,
        // water, then lava, a request of 1000 drains water only, even if less than 1000 comes out.
        for (int index = 0; index < handler.size(); index++) {
            FluidStack stack = getFluidInTank(index);
            if (!stack.isEmpty()) {
                FluidStack drained = drain(stack.copyWithAmount(amount), action);
                if (!drained.isEmpty()) {
                    return drained;
                }
            }
        }
        return FluidStack.EMPTY;
    }
}
