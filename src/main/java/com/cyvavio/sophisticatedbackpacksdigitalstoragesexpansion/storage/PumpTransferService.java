/*
 * Moves one fluid per call from a source handler to a destination handler. candidates lists the
 * distinct fluids the source would actually give. transfer tries them in order: it simulates the
 * fill, executes a drain of exactly the accepted amount, and delivers through FluidDelivery.fill
 * with the persist callback, in-flight hook and context string. The first candidate that drains
 * anything ends the call with true, and false means nothing moved. The two shorter overloads
 * supply a no-op in-flight hook and a placeholder context.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class PumpTransferService {
    private PumpTransferService() {
    }

    public static List<FluidStack> candidates(final IFluidHandler source, final int maximum, final Predicate<FluidStack> filter) {
        // Capped at 1000 mB; a zero or negative maximum returns an empty list before the source is
        // queried.
        int limit = Math.min(maximum, PumpFluidHandlerFacade.MAX_OPERATION_MB);
        List<FluidStack> candidates = new ArrayList<>();
        Set<FluidStorageKey> seen = new HashSet<>();

        if (limit <= 0) {
            return candidates;
        }

        // The source's own amount-less pick goes first in the list. Each tank's fluid is then
        // checked with a simulated drain, so entries carry the drainable amount rather than the
        // tank contents.
        addCandidate(candidates, seen, source.drain(limit, IFluidHandler.FluidAction.SIMULATE), filter);

        for (int tank = 0; tank < source.getTanks(); tank++) {
            FluidStack contents = source.getFluidInTank(tank);

            if (!contents.isEmpty()) {
                FluidStack candidate = source.drain(contents.copyWithAmount(limit), IFluidHandler.FluidAction.SIMULATE);
                addCandidate(candidates, seen, candidate, filter);
            }
        }

        return candidates;
    }

    private static void addCandidate(
            final List<FluidStack> result,
            final Set<FluidStorageKey> seen,
            final FluidStack candidate,
            final Predicate<FluidStack> filter
    ) {
        // The filter runs before the key is recorded, so a rejected stack never blocks a later
        // one. seen.add fails for a FluidStorageKey already listed, so each fluid appears once.
        if (!candidate.isEmpty() && filter.test(candidate) && seen.add(FluidStorageKey.of(candidate))) {
            result.add(candidate.copy());
        }
    }

    public static boolean transfer(
            final IFluidHandler source,
            final IFluidHandler destination,
            final int maximum,
            final int minimum,
            final Predicate<FluidStack> filter,
            final Consumer<FluidStack> persist,
            final boolean restoreSource
    ) {
        return transfer(source, destination, maximum, minimum, filter, persist, restoreSource, () -> {
        });
    }

    public static boolean transfer(
            final IFluidHandler source,
            final IFluidHandler destination,
            final int maximum,
            final int minimum,
            final Predicate<FluidStack> filter,
            final Consumer<FluidStack> persist,
            final boolean restoreSource,
            final Runnable inFlight
    ) {
        return transfer(source, destination, maximum, minimum, filter, persist, restoreSource, inFlight,
                "backend=unspecified, endpoint=unspecified");
    }

    public static boolean transfer(
            final IFluidHandler source,
            final IFluidHandler destination,
            final int maximum,
            final int minimum,
            final Predicate<FluidStack> filter,
            final Consumer<FluidStack> persist,
            final boolean restoreSource,
            final Runnable inFlight,
            final String context
    ) {
        for (FluidStack candidate : candidates(source, maximum, filter)) {
            // Clamped so that a destination claiming to accept more than it was offered cannot
            // cause an oversized drain.
            int accepted = Math.clamp(destination.fill(candidate.copy(), IFluidHandler.FluidAction.SIMULATE), 0, candidate.getAmount());

            // For example, with a minimum of 100 mB, a destination accepting only 50 mB of this
            // fluid skips it and the next candidate is tried.
            if (accepted < minimum) {
                continue;
            }

            FluidStack extracted = source.drain(candidate.copyWithAmount(accepted), IFluidHandler.FluidAction.EXECUTE);

            if (extracted.isEmpty()) {
                continue;
            }

            CheckpointedDelivery.Result<FluidStack> delivered = FluidDelivery.fill(destination, extracted, persist, inFlight, context);

            // An uncertain delivery returns at once and skips any restore into the source.
            if (delivered.uncertain()) {
                return true;
            }

            FluidStack remainder = delivered.remainder();

            // Whatever the destination did not take is put back into the source.
            if (restoreSource && !remainder.isEmpty()) {
                // The restore goes through the same FluidDelivery path with the same callbacks and
                // context.
                FluidDelivery.fill(source, remainder, persist, inFlight, context);
            }

            // Returns true once the first candidate drained, even if part of it went back to the
            // source.
            return true;
        }

        return false;
    }
}
