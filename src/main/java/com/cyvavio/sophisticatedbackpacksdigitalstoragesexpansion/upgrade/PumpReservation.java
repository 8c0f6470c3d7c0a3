/*
 * Keeps at most one fluid reservation for a Pump upgrade, as a single compound in the stack's
 * custom data holding a state, a remote-origin flag and the encoded fluid. reserve creates or
 * replaces it, updateFluid and setState change it only when it already exists, and clear removes
 * it. Readers work on a copy of the custom data, and hasPending counts any string state as
 * pending.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.NbtChecks;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.fluids.FluidStack;

/** Persistent fluid reservation stored in the custom data of a Pump upgrade stack. */
public final class PumpReservation {
	private static final String ROOT = "remote_pump_reservation";
	private static final String STATE = "state";
	private static final String FLUID = "fluid";
	private static final String REMOTE_ORIGIN = "remote_origin";

	public enum State { RESERVED, RECOVERING, IN_FLIGHT }

	private PumpReservation() {}

	public static boolean hasPending(ItemStack upgrade) {
		CompoundTag tag = readRoot(upgrade);
		return tag != null && NbtChecks.has(tag, STATE, Tag.TAG_STRING);
	}

	public static Optional<State> state(ItemStack upgrade) {
		CompoundTag tag = readRoot(upgrade);
		if (tag == null || !NbtChecks.has(tag, STATE, Tag.TAG_STRING))
			return Optional.empty();
		try {
			// A state string that is not a known constant reads as RECOVERING instead of throwing,
			// so unreadable data still counts as a reservation in progress.
			return Optional.of(State.valueOf(tag.getStringOr(STATE, "")));
		} catch (IllegalArgumentException ignored) {
			return Optional.of(State.RECOVERING);
		}
	}

	public static FluidStack fluid(ItemStack upgrade, HolderLookup.Provider registries) {
		CompoundTag tag = readRoot(upgrade);
		// Missing fluid data, data that is not a compound, or data that does not decode all give
		// FluidStack.EMPTY.
		return tag == null || !NbtChecks.has(tag, FLUID, Tag.TAG_COMPOUND) ? FluidStack.EMPTY
				: FluidStack.CODEC.parse(RegistryOps.create(NbtOps.INSTANCE, registries), tag.get(FLUID))
						.result().orElse(FluidStack.EMPTY);
	}

	public static boolean canEncode(FluidStack stack, HolderLookup.Provider registries) {
		// Checks the same limits reserve enforces, 1 to 1000 mB and encodable with these
		// registries, so a caller can test before reserve would throw.
		return !stack.isEmpty() && stack.getAmount() <= 1000
				&& FluidStack.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), stack.copy())
						.result().isPresent();
	}

	public static boolean hasRemoteOrigin(ItemStack upgrade) {
		CompoundTag tag = readRoot(upgrade);
		return tag != null && tag.getBooleanOr(REMOTE_ORIGIN, false);
	}

	public static void reserve(ItemStack upgrade, FluidStack stack, boolean remoteOrigin,
			HolderLookup.Provider registries) {
		// Empty stacks and amounts above 1000 mB throw; 1000 is accepted, 1001 is not.
		if (stack.isEmpty() || stack.getAmount() > 1000)
			throw new IllegalArgumentException("A Pump reservation must contain between 1 and 1,000 mB");
		// Encoding happens before the update, so a failure throws without changing the stack.
		Tag fluid = FluidStack.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), stack.copy())
				.result().orElseThrow(() -> new IllegalStateException("Could not persist Pump fluid reservation"));
		// Any existing reservation is replaced whole, and the new one always starts at RESERVED.
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			CompoundTag reservation = new CompoundTag();
			reservation.putString(STATE, State.RESERVED.name());
			reservation.putBoolean(REMOTE_ORIGIN, remoteOrigin);
			reservation.put(FLUID, fluid.copy());
			data.put(ROOT, reservation);
		});
	}

	public static void updateFluid(ItemStack upgrade, FluidStack stack, HolderLookup.Provider registries) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			// getCompoundOrEmpty gives an empty tag when no reservation exists, and the early
			// return keeps the update from creating one.
			CompoundTag reservation = data.getCompoundOrEmpty(ROOT);
			if (reservation.isEmpty())
				return;
			// An empty stack removes only the fluid entry and keeps the state, so hasPending still
			// reports the reservation.
			if (stack.isEmpty())
				reservation.remove(FLUID);
			else {
				Tag fluid = FluidStack.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries),
						stack.copy()).result().orElseThrow(() -> new IllegalStateException(
								"Could not update Pump fluid reservation"));
				reservation.put(FLUID, fluid);
			}
			data.put(ROOT, reservation);
		});
	}

	public static void setState(ItemStack upgrade, State state) {
		// As in updateFluid, no reservation is created when none exists.
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			CompoundTag reservation = data.getCompoundOrEmpty(ROOT);
			if (!reservation.isEmpty()) {
				reservation.putString(STATE, state.name());
				data.put(ROOT, reservation);
			}
		});
	}

	public static void clear(ItemStack upgrade) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> data.remove(ROOT));
	}

	private static CompoundTag readRoot(ItemStack upgrade) {
		CustomData data = upgrade.get(DataComponents.CUSTOM_DATA);
		if (data == null) return null;
		CompoundTag tag = data.copyTag();
		// A root that is missing or not a compound reads as no reservation, which every public
		// reader treats as nothing pending.
		return NbtChecks.has(tag, ROOT, Tag.TAG_COMPOUND) ? tag.getCompoundOrEmpty(ROOT) : null;
	}
}
