/*
 * Persists a pending XP fluid reservation in an upgrade stack's custom data under one compound.
 * The compound holds a state name, a remote-origin flag, an amount in mB and the fluid encoded at
 * 1 mB. reserve writes a fresh RESERVED entry, updateAmount and setState change only an existing
 * entry and do nothing without one, and clear removes it. Readers work on a copy of the custom
 * data, so they never change the stack.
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

public final class XpFluidReservation {
    private static final String ROOT = "remote_xp_pump_reservation";
    private static final String STATE = "state";
    private static final String FLUID = "fluid";
    private static final String AMOUNT_MB = "amount_mb";
    private static final String REMOTE_ORIGIN = "remote_origin";

    public enum State { RESERVED, RECOVERING, IN_FLIGHT }

    private XpFluidReservation() {}

    /**
     * A compound without a state string does not count as pending.
     */
    public static boolean hasPending(ItemStack upgrade) {
        CompoundTag root = readRoot(upgrade);
        return root != null && NbtChecks.has(root, STATE, Tag.TAG_STRING);
    }

    public static Optional<State> state(ItemStack upgrade) {
        CompoundTag root = readRoot(upgrade);
        if (root == null || !NbtChecks.has(root, STATE, Tag.TAG_STRING)) return Optional.empty();
        try {
            // An unknown state name is read as RECOVERING rather than dropping the reservation.
            return Optional.of(State.valueOf(root.getStringOr(STATE, "")));
        } catch (IllegalArgumentException malformed) {
            return Optional.of(State.RECOVERING);
        }
    }

    public static long amountMb(ItemStack upgrade) {
        CompoundTag root = readRoot(upgrade);
        if (root == null) return 0L;
        // A missing amount reads as 0, and a negative one is raised to 0.
        return Math.max(0L, root.getLongOr(AMOUNT_MB, 0L));
    }

    /** The persisted fluid, normalized to 1 mB. */
    public static FluidStack fluidUnit(ItemStack upgrade, HolderLookup.Provider registries) {
        CompoundTag root = readRoot(upgrade);
        if (root == null || !NbtChecks.has(root, FLUID, Tag.TAG_COMPOUND)) return FluidStack.EMPTY;
        // A fluid that fails to decode, or decodes empty, gives an empty stack.
        return FluidStack.CODEC.parse(RegistryOps.create(NbtOps.INSTANCE, registries), root.get(FLUID))
            .result()
            .map(stack -> stack.isEmpty() ? FluidStack.EMPTY : stack.copyWithAmount(1))
            .orElse(FluidStack.EMPTY);
    }

    /**
     * Encodes the same 1 mB copy that reserve does, so a true result means reserve will not fail
     * on encoding.
     */
    public static boolean canEncode(FluidStack fluid, HolderLookup.Provider registries) {
        return !fluid.isEmpty() && FluidStack.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries),
            fluid.copyWithAmount(1)).result().isPresent();
    }

    public static boolean hasRemoteOrigin(ItemStack upgrade) {
        CompoundTag root = readRoot(upgrade);
        return root != null && root.getBooleanOr(REMOTE_ORIGIN, false);
    }

    /** Replaces any reservation on this upgrade stack with a new RESERVED one. */
    public static void reserve(ItemStack upgrade, FluidStack fluid, long amountMb, boolean remoteOrigin,
                               HolderLookup.Provider registries) {
        if (fluid.isEmpty() || amountMb <= 0L) {
            throw new IllegalArgumentException("XP Pump reservation must contain at least 1 mB");
        }
        // Encoding happens before the stack is touched, so a fluid that cannot be encoded throws
        // and leaves any existing reservation in place.
        Tag encodedFluid = FluidStack.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries),
                fluid.copyWithAmount(1))
            .result()
            .orElseThrow(() -> new IllegalStateException("Could not persist XP Pump fluid reservation"));
        CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
            CompoundTag reservation = new CompoundTag();
            reservation.putString(STATE, State.RESERVED.name());
            reservation.putBoolean(REMOTE_ORIGIN, remoteOrigin);
            reservation.putLong(AMOUNT_MB, amountMb);
            reservation.put(FLUID, encodedFluid.copy());
            data.put(ROOT, reservation);
        });
    }

    public static void updateAmount(ItemStack upgrade, long amountMb) {
        // A non-positive amount removes the whole reservation, state included; for example,
        // updateAmount(stack, 0) behaves as clear.
        if (amountMb <= 0L) {
            clear(upgrade);
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
            // getCompoundOrEmpty yields an empty tag when no reservation exists; returning then
            // keeps these updates from creating one.
            CompoundTag reservation = data.getCompoundOrEmpty(ROOT);
            if (reservation.isEmpty()) return;
            reservation.putLong(AMOUNT_MB, amountMb);
            data.put(ROOT, reservation);
        });
    }

    public static void setState(ItemStack upgrade, State state) {
        CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
            CompoundTag reservation = data.getCompoundOrEmpty(ROOT);
            if (reservation.isEmpty()) return;
            reservation.putString(STATE, state.name());
            data.put(ROOT, reservation);
        });
    }

    public static void clear(ItemStack upgrade) {
        CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> data.remove(ROOT));
    }

    private static CompoundTag readRoot(ItemStack upgrade) {
        CompoundTag data = upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Returns null when the root key is missing or is not a compound, which every reader
        // treats as no reservation.
        return NbtChecks.has(data, ROOT, Tag.TAG_COMPOUND) ? data.getCompoundOrEmpty(ROOT) : null;
    }
}
