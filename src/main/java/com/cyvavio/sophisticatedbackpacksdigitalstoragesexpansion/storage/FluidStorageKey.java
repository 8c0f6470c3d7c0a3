/*
 * Identifies a fluid in storage as the fluid plus its data component patch, so two stacks of the
 * same fluid with different components are different keys. Amounts are kept apart from the key and
 * put back by toStack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Fluid identity including its data component patch.
 */
public record FluidStorageKey(Fluid fluid, DataComponentPatch components) {
    public FluidStorageKey {
        Objects.requireNonNull(fluid, "fluid");
        // Both parts must be non-null, and record equality compares both of them.
        components = Objects.requireNonNull(components, "components");
    }

    public static FluidStorageKey of(FluidStack stack) {
        Objects.requireNonNull(stack, "stack");
        // Callers must drop empty stacks before building keys, because an empty stack throws here.
        if (stack.isEmpty()) {
            throw new IllegalArgumentException("An empty fluid stack has no storage identity");
        }
        return new FluidStorageKey(stack.getFluid(), stack.getComponentsPatch());
    }

    public FluidStack toStack(int amountMb) {
        // Zero or negative amounts give FluidStack.EMPTY instead of a stack.
        if (amountMb <= 0) {
            return FluidStack.EMPTY;
        }
        FluidStack stack = new FluidStack(this.fluid, amountMb);
        stack.applyComponents(this.components);
        return stack;
    }
}
