/*
 * Persists one pending reservation in the upgrade item's custom data, under a single compound
 * holding a state, the item identity encoded at count 1, a separate amount and a remote flag.
 * reserve writes a fresh compound. updateStack and setState change it only if it already exists,
 * and clear removes it. journal adapts this record to DeliveryJournal: every checkpoint stores the
 * remainder as RECOVERING, every stage start marks IN_FLIGHT, and both then run the save callback.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.DeliveryDiagnostics;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.NbtChecks;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.DeliveryJournal;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class AlchemyReservation {
	private static final String ROOT = "remote_alchemy_reservation";
	private static final String STATE = "state";
	private static final String STACK = "stack";
	private static final String REMOTE = "remote";

	/**
	 * AlchemyService sets RESERVED on reserve and IN_FLIGHT around external hooks. It sets USING
	 * during a timed use and RECOVERING once a remainder is recorded for return.
	 */
	public enum State { RESERVED, USING, RECOVERING, IN_FLIGHT }

	static DeliveryJournal<ItemStack> journal(ItemStack upgrade, HolderLookup.Provider registries, Runnable save) {
		return new DeliveryJournal<>() {
			// Holds the last stage passed to beginDelivery, starting at "recovery", and is read
			// only by description.
			private String deliveryStage = "recovery";

			@Override
			public String description() {
				return DeliveryDiagnostics.describe(upgrade, deliveryStage);
			}

			@Override
			public void checkpoint(ItemStack remainder) {
				AlchemyReservation.updateStack(upgrade, remainder, registries);
				AlchemyReservation.setState(upgrade, State.RECOVERING);
				save.run();
			}

			@Override
			public void beginDelivery(String stage) {
				deliveryStage = stage;
				AlchemyReservation.setState(upgrade, State.IN_FLIGHT);
				save.run();
			}
		};
	}

	private AlchemyReservation() {
	}

	public static boolean hasPending(ItemStack upgrade) {
		CompoundTag root = root(upgrade);
		return root != null && root.contains(STATE);
	}

	public static Optional<State> state(ItemStack upgrade) {
		CompoundTag root = root(upgrade);
		if (root != null && root.contains(STATE)) {
			try {
				// An unknown or non-string state reads as RECOVERING, so a damaged record is still
				// offered for return instead of vanishing.
				return Optional.of(State.valueOf(root.getStringOr(STATE, "")));
			} catch (IllegalArgumentException ignored) {
				return Optional.of(State.RECOVERING);
			}
		}
		return Optional.empty();
	}

	public static ItemStack getStack(ItemStack upgrade, HolderLookup.Provider registries) {
		CompoundTag data = root(upgrade);
		if (data != null && data.contains(STACK)) {
			ItemStack identity = ItemStack.CODEC
					.parse(RegistryOps.create(NbtOps.INSTANCE, registries), data.get(STACK))
					.result()
					.orElse(ItemStack.EMPTY);
			// The encoded identity always has count 1, so the real quantity comes from "amount".
			// For example, reserving 3 items stores count 1 and amount 3, and this returns 3.
			// Without "amount", the encoded count is used.
			int amount = data.getIntOr("amount", identity.getCount());
			// A real item with a zero or negative amount throws instead of returning empty.
			if (!identity.isEmpty() && amount <= 0) {
				throw new IllegalStateException("Invalid persisted consumption quantity");
			}
			return identity.isEmpty() ? ItemStack.EMPTY : identity.copyWithCount(amount);
		}
		return ItemStack.EMPTY;
	}

	public static boolean isRemote(ItemStack upgrade) {
		CompoundTag root = root(upgrade);
		return root != null && root.getBooleanOr(REMOTE, false);
	}

	public static boolean reserve(ItemStack upgrade, ItemStack stack, boolean remote, HolderLookup.Provider registries) {
		Optional<Tag> encoded = ItemStack.CODEC
				.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), stack.copyWithCount(1))
				.result();
		// If encoding fails, nothing is written, so no half-formed reservation exists.
		if (encoded.isEmpty()) {
			return false;
		}
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			// A brand-new compound replaces any previous reservation whole.
			CompoundTag reservation = new CompoundTag();
			reservation.putString(STATE, State.RESERVED.name());
			reservation.putInt("amount", stack.getCount());
			reservation.putBoolean(REMOTE, remote);
			reservation.put(STACK, encoded.get());
			data.put(ROOT, reservation);
		});
		return true;
	}

	public static void updateStack(ItemStack upgrade, ItemStack stack, HolderLookup.Provider registries) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			CompoundTag reservation = data.getCompoundOrEmpty(ROOT);
			// An absent or empty reservation is left alone, so these updates never create one.
			if (reservation.isEmpty()) {
				return;
			}
			// An empty stack drops both the identity and the amount, so getStack then returns
			// EMPTY.
			if (stack.isEmpty()) {
				reservation.remove(STACK);
				reservation.remove("amount");
			} else {
				ItemStack.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), stack.copyWithCount(1))
						.result()
						.ifPresent(encoded -> reservation.put(STACK, encoded));
			}
			if (!stack.isEmpty()) {
				reservation.putInt("amount", stack.getCount());
			}
			data.put(ROOT, reservation);
		});
	}

	public static void setState(ItemStack upgrade, State state) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			CompoundTag reservation = data.getCompoundOrEmpty(ROOT);
			if (reservation.isEmpty()) {
				return;
			}
			reservation.putString(STATE, state.name());
			data.put(ROOT, reservation);
		});
	}

	public static void clear(ItemStack upgrade) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> data.remove(ROOT));
	}

	/**
	 * Returns null when there is no custom data or when the reservation entry fails the compound
	 * check.
	 */
	private static CompoundTag root(ItemStack upgrade) {
		CustomData customData = upgrade.get(DataComponents.CUSTOM_DATA);
		if (customData == null) {
			return null;
		}
		CompoundTag tag = customData.copyTag();
		return NbtChecks.has(tag, ROOT, Tag.TAG_COMPOUND) ? tag.getCompoundOrEmpty(ROOT) : null;
	}
}
