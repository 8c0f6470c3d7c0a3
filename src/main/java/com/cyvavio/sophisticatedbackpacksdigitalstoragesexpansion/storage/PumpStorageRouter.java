/*
 * Joins an optional remote handler and an optional local handler into one IFluidHandler, ordered
 * remote-first or local-first by networkFirst. Tank indices are concatenated across the handlers
 * in that order. fill and drain walk the same order, capping each call at
 * PumpFluidHandlerFacade.MAX_OPERATION_MB and offering the next handler whatever the previous one
 * did not cover. Executed resource drains record whether the remote contributed and report the
 * running total to the listener set through onExtraction. deliverySteps exposes the same order as
 * labelled CheckpointedDelivery steps.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class PumpStorageRouter implements IFluidHandler {
    private final IFluidHandler remote;
    /**
     * Immutable, holding zero, one or two handlers; null handlers are left out, so isAvailable is
     * false only when both are null.
     */
    private final List<IFluidHandler> ordered;
    /**
     * Reset at the start of every executed resource drain and set once the remote handler
     * contributes; simulated drains leave it as it was.
     */
    private boolean usedRemoteExtraction;
    /**
     * Defaults to a no-op, so drain can call it without a null check.
     */
    private Consumer<FluidStack> extractionListener = ignored -> { };

    public PumpStorageRouter(final IFluidHandler remote, final IFluidHandler local, final boolean networkFirst) {
        this.remote = remote;

        List<IFluidHandler> handlers = new ArrayList<>(2);

        // The remote handler goes either before or after the local one depending on priority.
        if (networkFirst && remote != null) {
            handlers.add(remote);
        }
        if (local != null) {
            handlers.add(local);
        }
        if (!networkFirst && remote != null) {
            handlers.add(remote);
        }

        this.ordered = List.copyOf(handlers);
    }

    public boolean isAvailable() {
        return !ordered.isEmpty();
    }

    public boolean hasRemote() {
        return remote != null;
    }

    public boolean usedRemoteExtraction() {
        return usedRemoteExtraction;
    }

    public void onExtraction(final Consumer<FluidStack> listener) {
        this.extractionListener = listener;
    }

    @Override
    public int getTanks() {
        // With networkFirst, a 2-tank remote and a 3-tank local give indices 0–1 for the remote
        // and 2–4 for the local.
        return ordered.stream().mapToInt(IFluidHandler::getTanks).sum();
    }

    @Override
    public FluidStack getFluidInTank(final int tank) {
        if (tank < 0) {
            return FluidStack.EMPTY;
        }

        // Maps the global index to a handler-local one by subtracting each earlier handler's tank
        // count; for example, tank 3 behind a 2-tank handler becomes tank 1 of the next. The
        // result is a copy.
        int local = tank;

        for (IFluidHandler handler : ordered) {
            if (local < handler.getTanks()) {
                return handler.getFluidInTank(local).copy();
            }

            local -= handler.getTanks();
        }

        return FluidStack.EMPTY;
    }

    @Override
    public int getTankCapacity(final int tank) {
        if (tank < 0) {
            return 0;
        }

        // Uses the same index mapping as getFluidInTank; an index past every handler gives 0.
        int local = tank;

        for (IFluidHandler handler : ordered) {
            if (local < handler.getTanks()) {
                return handler.getTankCapacity(local);
            }

            local -= handler.getTanks();
        }

        return 0;
    }

    @Override
    public boolean isFluidValid(final int tank, final FluidStack stack) {
        if (tank < 0) {
            return false;
        }

        // Uses the same index mapping; a tank past every handler is never valid.
        int local = tank;

        for (IFluidHandler handler : ordered) {
            if (local < handler.getTanks()) {
                return handler.isFluidValid(local, stack);
            }

            local -= handler.getTanks();
        }

        return false;
    }

    /**
     * The remote handler is labelled "remote" and the other handler "backpack", in priority order.
     */
    List<CheckpointedDelivery.Step<FluidStack>> deliverySteps() {
        return ordered.stream()
                .map(handler -> FluidDelivery.step(
                        handler == remote ? "remote" : "backpack", handler))
                .toList();
    }

    @Override
    public int fill(final FluidStack resource, final FluidAction action) {
        // Caps the request; for example, 2500 mB offered becomes 1000 mB, and if the first handler
        // takes 600 mB the second is offered 400 mB.
        int requested = Math.min(resource.getAmount(), PumpFluidHandlerFacade.MAX_OPERATION_MB);
        int accepted = 0;

        for (IFluidHandler handler : ordered) {
            if (accepted >= requested) {
                break;
            }

            FluidStack offer = resource.copyWithAmount(requested - accepted);
            // Clamped to the range 0 to the offer, so a handler that over-reports or returns a
            // negative number cannot skew the total.
            accepted += Math.clamp(handler.fill(offer, action), 0, offer.getAmount());
        }

        return accepted;
    }

    @Override
    public FluidStack drain(final FluidStack resource, final FluidAction action) {
        if (resource.isEmpty()) {
            return FluidStack.EMPTY;
        }

        int requested = Math.min(resource.getAmount(), PumpFluidHandlerFacade.MAX_OPERATION_MB);
        int extracted = 0;

        // Only executed drains reset the flag, so a simulation between an execute and the caller's
        // check does not clear it.
        if (action.execute()) {
            usedRemoteExtraction = false;
        }

        for (IFluidHandler handler : ordered) {
            if (extracted >= requested) {
                break;
            }

            FluidStack part = handler.drain(resource.copyWithAmount(requested - extracted), action);

            if (part.isEmpty()) {
                continue;
            }
            // Reject handlers that hand back another fluid or more than was asked for.
            if (!FluidStack.isSameFluidSameComponents(resource, part) || part.getAmount() > requested - extracted) {
                throw new IllegalStateException("Pump source returned a different fluid or exceeded its offer");
            }

            // Each handler is offered only what is still missing, so the total never exceeds
            // requested.
            extracted += part.getAmount();

            if (action.execute() && handler == remote) {
                usedRemoteExtraction = true;
            }

            if (action.execute()) {
                // The listener gets the cumulative total so far, not this part alone; parts of 300
                // mB and then 200 mB produce calls with 300 mB and then 500 mB.
                extractionListener.accept(resource.copyWithAmount(extracted));
            }
        }

        return extracted == 0 ? FluidStack.EMPTY : resource.copyWithAmount(extracted);
    }

    @Override
    public FluidStack drain(final int maxDrain, final FluidAction action) {
        if (maxDrain <= 0) {
            return FluidStack.EMPTY;
        }

        for (IFluidHandler handler : ordered) {
            // Each handler is simulated to learn which fluid it would give. The first non-empty
            // answer fixes the fluid, and the resource drain then pulls that fluid from every
            // handler in order, up to maxDrain capped at 1000 mB.
            FluidStack candidate = handler.drain(Math.min(maxDrain, PumpFluidHandlerFacade.MAX_OPERATION_MB), FluidAction.SIMULATE);

            if (!candidate.isEmpty()) {
                return drain(candidate.copyWithAmount(maxDrain), action);
            }
        }

        return FluidStack.EMPTY;
    }
}
