/*
 * Persists one reserved item stack in the upgrade item's custom data under a single compound,
 * together with a state, an amount and a remote flag. reserve creates the record in RESERVED
 * state, updateStack and setState edit it only when it already exists, and clear deletes it. The
 * readers return null, empty or false when the record is absent. journal adapts the record to a
 * DeliveryJournal: a checkpoint rewrites the stored stack and marks RECOVERING, a delivery start
 * marks IN_FLIGHT, and both then run the save callback.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.DeliveryDiagnostics;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.NbtChecks;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.DeliveryJournal;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

final class FeedingReservation {
	private static final String ROOT = "remote_feeding_reservation";
	private static final String STACK = "stack";
	private static final String STATE = "state";
	private static final String REMOTE = "remote";
	/**
	 * States are stored by name, and state() maps an unrecognised name to RECOVERING.
	 */
	enum State { RESERVED, USING, RECOVERING, IN_FLIGHT }

	static DeliveryJournal<ItemStack> journal(
			ItemStack upgrade, HolderLookup.Provider registries, Runnable save) {
		return new DeliveryJournal<>() {
			// Stage label used in diagnostics; it starts as recovery and is replaced by each stage
			// passed to beginDelivery.
			private String deliveryStage = "recovery";

			@Override
			public String description() {
				return DeliveryDiagnostics.describe(upgrade, deliveryStage);
			}

			@Override
			public void checkpoint(ItemStack remainder) {
				// The remainder is stored before the state changes; an empty remainder drops the
				// stack and amount keys but keeps the record and its state.
				updateStack(upgrade, remainder, registries);
				setState(upgrade, State.RECOVERING);
				save.run();
			}

			@Override
			public void beginDelivery(String stage) {
				deliveryStage = stage;
				setState(upgrade, State.IN_FLIGHT);
				save.run();
			}
		};
	}

	private FeedingReservation() {}

	static boolean hasPending(ItemStack upgrade) {
		var data = getRoot(upgrade);
		// A pending reservation is defined by the state key alone, even after an empty checkpoint
		// has removed the stack.
		return data != null && data.contains(STATE);
	}

	static State state(ItemStack upgrade) {
		var data = getRoot(upgrade);
		if (data == null || !data.contains(STATE)) {
			return null;
		}
		try {
			// A value that is not a known name, including a non-string value read as empty, falls
			// back to RECOVERING instead of failing.
			return State.valueOf(data.getStringOr(STATE, ""));
		} catch (IllegalArgumentException exception) {
			return State.RECOVERING;
		}
	}

	static ItemStack stack(ItemStack upgrade, HolderLookup.Provider registries) {
		var data = getRoot(upgrade);
		if (data == null || !data.contains(STACK)) {
			return ItemStack.EMPTY;
		}
		// The stack is persisted as a one-item identity and the real count lives in amount; a
		// decode failure yields EMPTY.
		var identity = ItemStack.CODEC.parse(RegistryOps.create(NbtOps.INSTANCE, registries), data.get(STACK))
				.result()
				.orElse(ItemStack.EMPTY);
		// Without an amount key the decoded count is used, which is 1 for stacks written here; a
		// stored amount of 64 gives a 64-item copy.
		var amount = data.getIntOr("amount", identity.getCount());
		// A non-positive amount with a valid item counts as corrupt data and throws instead of
		// quietly returning nothing.
		if (!identity.isEmpty() && amount <= 0) {
			throw new IllegalStateException("Invalid persisted consumption quantity");
		}
		return identity.isEmpty() ? ItemStack.EMPTY : identity.copyWithCount(amount);
	}

	static boolean remote(ItemStack upgrade) {
		var data = getRoot(upgrade);
		return data != null && data.getBooleanOr(REMOTE, false);
	}

	static boolean reserve(ItemStack upgrade, ItemStack stack, boolean remote,
	                       HolderLookup.Provider registries) {
		// Encodes a one-item copy; if encoding fails nothing is written and false is returned.
		var encoded = ItemStack.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries),
				stack.copyWithCount(1)).result();
		if (encoded.isEmpty()) {
			return false;
		}
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			// Replaces any existing reservation entirely, so calling reserve twice keeps only the
			// second.
			var reservation = new CompoundTag();
			reservation.putString(STATE, State.RESERVED.name());
			reservation.putInt("amount", stack.getCount());
			reservation.putBoolean(REMOTE, remote);
			reservation.put(STACK, encoded.get());
			data.put(ROOT, reservation);
		});
		return true;
	}

	static void updateStack(ItemStack upgrade, ItemStack stack, HolderLookup.Provider registries) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			var reservation = data.getCompoundOrEmpty(ROOT);
			// Does nothing without an existing reservation, so a checkpoint after clear cannot
			// recreate the record.
			if (reservation.isEmpty()) {
				return;
			}
			if (stack.isEmpty()) {
				reservation.remove(STACK);
				reservation.remove("amount");
			} else {
				// If re-encoding fails the old stored identity stays, but amount is still updated
				// below.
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

	static void setState(ItemStack upgrade, State state) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
			var reservation = data.getCompoundOrEmpty(ROOT);
			// Like updateStack, this never creates a reservation that does not exist.
			if (!reservation.isEmpty()) {
				reservation.putString(STATE, state.name());
				data.put(ROOT, reservation);
			}
		});
	}

	static void clear(ItemStack upgrade) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> data.remove(ROOT));
	}

	private static CompoundTag getRoot(ItemStack upgrade) {
		var customData = upgrade.get(DataComponents.CUSTOM_DATA);
		if (customData == null) {
			return null;
		}
		// The tag is a copy, so writes must go through CustomData.update, as every writer here
		// does.
		var tag = customData.copyTag();
		return NbtChecks.has(tag, ROOT, Tag.TAG_COMPOUND) ? tag.getCompoundOrEmpty(ROOT) : null;
	}
}
