/* Stand-in for the host's FluidStack: only the members this mod calls. */
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

public final class FluidStack {
	public static final FluidStack EMPTY = new FluidStack(null, 0);
	/**
	 * A non-empty stack as its registered fluid id and amount. Empty stacks, unregistered fluids and
	 * stacks carrying component changes cannot be encoded.
	 */
	public static final Codec<FluidStack> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<FluidStack> parse(DynamicOps<T> ops, T input) {
			return ops.getMap(input).flatMap(map -> {
				T id = map.get("id");
				T amount = map.get("amount");
				if (id == null || amount == null) return DataResult.error("Fluid stack needs id and amount");
				return ops.getStringValue(id).flatMap(name -> {
					Identifier location = Identifier.tryParse(name);
					Fluid fluid = location == null ? null : BuiltInRegistries.FLUID.getOptional(location).orElse(null);
					if (fluid == null) return DataResult.error("Unknown fluid: " + name);
					return ops.getNumberValue(amount).flatMap(number -> {
						FluidStack stack = new FluidStack(fluid, number.intValue());
						return stack.isEmpty() ? DataResult.<FluidStack>error("Empty fluid stack: " + name) : DataResult.success(stack);
					});
				});
			});
		}

		@Override
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, FluidStack value) {
			if (value.isEmpty()) return DataResult.error("Empty fluid stack");
			if (value.patch != null && !value.patch.isEmpty()) return DataResult.error("Fluid stack components cannot be encoded");
			Identifier id = BuiltInRegistries.FLUID.getKey(value.fluid);
			if (id == null) return DataResult.error("Unregistered fluid");
			Map<String, T> map = new LinkedHashMap<>();
			map.put("id", ops.createString(id.toString()));
			map.put("amount", ops.createInt(value.amount));
			return DataResult.success(ops.createMap(map));
		}
	};

	private final Fluid fluid;
	private int amount;
	private DataComponentPatch patch = DataComponentPatch.EMPTY;

	public FluidStack(Fluid fluid, int amount) {
		this.fluid = fluid;
		this.amount = amount;
	}

	public boolean isEmpty() {
		// A stack of Fluids.EMPTY with a positive amount counts as non-empty here; NeoForge also
		// treats the empty fluid as empty.
		return this == EMPTY || fluid == null || amount <= 0;
	}

	public Fluid getFluid() {
		return fluid;
	}

	public FluidType getFluidType() {
		// Every stack reports the shared DEFAULT type here, whereas NeoForge returns the fluid's
		// own type.
		return FluidType.DEFAULT;
	}

	public int getAmount() {
		return isEmpty() ? 0 : amount;
	}

	public void setAmount(int amount) {
		// Changing EMPTY is silently ignored here, whereas NeoForge throws IllegalStateException.
		if (this != EMPTY) this.amount = amount;
	}

	public void shrink(int amount) {
		setAmount(this.amount - amount);
	}

	public DataComponentPatch getComponentsPatch() {
		return patch;
	}

	/**
	 * The given patch replaces the stored one here, whereas NeoForge applies it on top of the
	 * stack's existing components.
	 */
	public void applyComponents(DataComponentPatch patch) {
		if (this != EMPTY) this.patch = patch;
	}

	public FluidStack copy() {
		return copyWithAmount(amount);
	}

	public FluidStack copyWithAmount(int amount) {
		if (isEmpty()) return EMPTY;
		FluidStack copy = new FluidStack(fluid, amount);
		copy.patch = patch;
		return copy;
	}

	public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) {
		if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
		return a.fluid == b.fluid && Objects.equals(a.patch, b.patch);
	}
}
