/*
 * Exposes a FluidStorageTarget to one player as an IFluidHandler that works in a single fixed
 * direction: it either accepts fills into the target or serves drains out of it, never both. One
 * budget of MAX_OPERATION_MB caps the total that executed fills or drains can move through an
 * instance, while simulations read the budget without spending it. For NETWORK_TO_HANDLER the
 * target's fluid list is copied once at construction. Tank queries and the amount-less drain walk
 * that snapshot, but each drain asks the target for live amounts.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.List;
import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class PumpFluidHandlerFacade implements IFluidHandler {
    /**
     * Reported as the capacity of every valid tank and used as the starting budget;
     * PumpStorageRouter and PumpTransferService reuse it as their per-call cap.
     */
    public static final int MAX_OPERATION_MB = 1000;

    public enum Direction {
        HANDLER_TO_NETWORK,
        NETWORK_TO_HANDLER
    }

    private final FluidStorageTarget target;
    private final ServerPlayer player;
    private final Direction direction;
    /**
     * Empty for HANDLER_TO_NETWORK; for the other direction, fluids added to the target after
     * construction never show up as tanks or amount-less drain candidates.
     */
    private final List<FluidStorageAmount> availableSnapshot;
    // Budget left for this facade; each executed fill or drain consumes from it.
    private int remainingMb = MAX_OPERATION_MB;

    public PumpFluidHandlerFacade(FluidStorageTarget target, ServerPlayer player, Direction direction) {
        this.target = Objects.requireNonNull(target, "target");
        this.player = Objects.requireNonNull(player, "player");
        this.direction = Objects.requireNonNull(direction, "direction");
        this.availableSnapshot = direction == Direction.NETWORK_TO_HANDLER
                ? List.copyOf(target.getAvailableFluids(player))
                : List.of();
    }

    @Override
    public int getTanks() {
        // An empty snapshot still reports one tank, so callers probing tank 0 see an empty tank
        // rather than a handler with no tanks.
        return direction == Direction.NETWORK_TO_HANDLER
                ? Math.max(1, availableSnapshot.size())
                : 1;
    }

    @Override
    public FluidStack getFluidInTank(final int tank) {
        if (tank < 0 || tank >= getTanks() || direction != Direction.NETWORK_TO_HANDLER || remainingMb <= 0) {
            return FluidStack.EMPTY;
        }

        // Needed because getTanks reports one tank for an empty snapshot, which leaves tank 0 past
        // the end of the list.
        if (tank >= availableSnapshot.size()) {
            return FluidStack.EMPTY;
        }

        FluidStorageAmount amount = availableSnapshot.get(tank);

        // The shown amount is capped by the remaining budget; for example, 3000 mB stored with 400
        // mB of budget left shows 400 mB.
        return amount.key().toStack((int) Math.min(remainingMb, amount.amountMb()));
    }

    @Override
    public int getTankCapacity(final int tank) {
        return tank >= 0 && tank < getTanks() ? MAX_OPERATION_MB : 0;
    }

    @Override
    public boolean isFluidValid(final int tank, final FluidStack stack) {
        // Only tank 0 accepts fluid, and the stack is trimmed to the remaining budget before the
        // target is asked.
        if (tank != 0 || stack.isEmpty() || remainingMb <= 0) {
            return false;
        }
        return direction == Direction.HANDLER_TO_NETWORK
                && target.simulateInsert(stack.copyWithAmount(Math.min(stack.getAmount(), remainingMb)), player) > 0;
    }

    @Override
    public int fill(final FluidStack resource, final FluidAction action) {
        if (direction != Direction.HANDLER_TO_NETWORK || resource.isEmpty() || remainingMb <= 0) {
            return 0;
        }

        FluidStack offered = resource.copyWithAmount(Math.min(resource.getAmount(), remainingMb));

        if (action.simulate()) {
            // The target's simulated acceptance is clamped to the offer, and the budget is left
            // untouched.
            return (int) Math.min(offered.getAmount(), target.simulateInsert(offered, player));
        }

        FluidStack remainder = target.insert(offered, player);
        // An offer of 1000 mB with 250 mB handed back counts as 750 mB accepted, and the budget
        // drops by the same 750.
        int accepted = offered.getAmount() - (remainder.isEmpty() ? 0 : remainder.getAmount());

        remainingMb -= accepted;

        return accepted;
    }

    @Override
    public FluidStack drain(final FluidStack resource, final FluidAction action) {
        if (direction != Direction.NETWORK_TO_HANDLER || resource.isEmpty() || remainingMb <= 0) {
            return FluidStack.EMPTY;
        }

        FluidStorageKey key = FluidStorageKey.of(resource);
        long requested = Math.min(resource.getAmount(), remainingMb);

        if (action.simulate()) {
            long amount = target.simulateExtract(key, requested, player);

            return key.toStack((int) Math.min(requested, amount));
        }

        FluidStack extracted = target.extract(key, requested, player);

        // Clamped at zero so that a target returning more than requested cannot drive the budget
        // negative.
        remainingMb = Math.max(0, remainingMb - extracted.getAmount());

        return extracted;
    }

    @Override
    public FluidStack drain(final int maxDrain, final FluidAction action) {
        if (direction != Direction.NETWORK_TO_HANDLER || maxDrain <= 0 || remainingMb <= 0) {
            return FluidStack.EMPTY;
        }

        // Snapshot fluids are tried in order and the first non-empty drain wins; a fluid the
        // target no longer holds drains empty, and the loop moves on.
        for (FluidStorageAmount candidate : availableSnapshot) {
            FluidStack extracted = drain(candidate.key().toStack(Math.min(maxDrain, remainingMb)), action);

            if (!extracted.isEmpty()) {
                return extracted;
            }
        }

        return FluidStack.EMPTY;
    }
}
