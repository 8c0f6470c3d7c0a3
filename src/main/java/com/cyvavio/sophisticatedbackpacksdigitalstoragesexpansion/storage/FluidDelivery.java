/*
 * Pushes a fluid stack into a destination handler through CheckpointedDelivery. It uses a journal
 * that persists each checkpoint through the caller's callback and signals when a stage goes in
 * flight. A PumpStorageRouter destination supplies its own ordered steps, and any other handler
 * gets a single external step. A failure is logged with the journal's context, and the result is
 * returned either way.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.DeliveryJournal;

import java.util.List;
import java.util.function.Consumer;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Fills fluid handlers through checkpointed steps; a failed delivery is logged and not retried. */
public final class FluidDelivery {
    private FluidDelivery() {
    }

    /**
     * Fills with EXECUTE and returns what was not taken: offering 1000 mB with 250 accepted leaves
     * 750 mB. A receipt below zero or above the offer throws instead of producing a wrong
     * remainder. The handler receives a copy, so it cannot alter the offered stack.
     */
    static CheckpointedDelivery.Step<FluidStack> step(String stage, IFluidHandler destination) {
        return new CheckpointedDelivery.Step<>(stage, offered -> {
            int accepted = destination.fill(offered.copy(), IFluidHandler.FluidAction.EXECUTE);
            if (accepted < 0 || accepted > offered.getAmount()) {
                throw new IllegalStateException("Invalid fluid receipt at " + stage);
            }
            FluidStack remainder = offered.copy();
            remainder.shrink(accepted);
            return remainder;
        });
    }

    public static CheckpointedDelivery.Result<FluidStack> fill(
            IFluidHandler destination,
            FluidStack offered,
            Consumer<FluidStack> persist,
            Runnable inFlight) {
        // For callers without endpoint details; their logs show unspecified placeholders.
        return fill(destination, offered, persist, inFlight, "backend=unspecified, endpoint=unspecified");
    }

    public static CheckpointedDelivery.Result<FluidStack> fill(
            IFluidHandler destination,
            FluidStack offered,
            Consumer<FluidStack> persist,
            Runnable inFlight,
            String context) {
        DeliveryJournal<FluidStack> journal = new DeliveryJournal<>() {
            // Starts as fill and is replaced by each stage name passed to beginDelivery, so a
            // failure log names the last stage begun.
            private String deliveryStage = "fill";

            @Override
            public String description() {
                return context + ", stage=" + deliveryStage;
            }

            @Override
            public void checkpoint(FluidStack value) {
                persist.accept(value);
            }

            @Override
            public void beginDelivery(String stage) {
                deliveryStage = stage;
                inFlight.run();
            }
        };
        List<CheckpointedDelivery.Step<FluidStack>> steps = destination instanceof PumpStorageRouter router
                ? router.deliverySteps()
                : List.of(step("external", destination));
        CheckpointedDelivery.Result<FluidStack> result = CheckpointedDelivery.deliver(
                offered,
                steps,
                FluidStack::isEmpty,
                FluidStack::copy,
                journal
        );
        if (result.failure() != null) {
            LogUtils.getLogger().error(
                    "Pump fill failed; {}, uncertain={}; last checkpoint retained without retry",
                    journal.description(),
                    result.uncertain(),
                    result.failure());
        }
        return result;
    }
}
