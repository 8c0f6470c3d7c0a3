/*
 * Keeps one pending pickup stack, plus a separate uncertain flag, in the upgrade stack's custom
 * data. Stacks are encoded with the registry-aware item codec. Any write clears the uncertain
 * flag.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

final class PickupReservation {
	private static final String KEY = "remote_pickup_reservation";
	private static final String UNCERTAIN = "remote_pickup_uncertain";

	static boolean uncertain(ItemStack upgrade) {
		// A missing flag, or missing custom data, reads as false.
		return upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBooleanOr(UNCERTAIN, false);
	}

	static void markUncertain(ItemStack upgrade) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, tag -> tag.putBoolean(UNCERTAIN, true));
	}

	static boolean hasPending(ItemStack upgrade) {
		// Checks only that the key is present. Nothing is decoded.
		return upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains(KEY);
	}

	static ItemStack read(ItemStack upgrade, HolderLookup.Provider registries) {
		CompoundTag tag = upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
		if (!tag.contains(KEY))
			return ItemStack.EMPTY;
		// A value stored under the key that cannot be decoded throws IllegalStateException instead
		// of being treated as empty.
		return ItemStack.CODEC.parse(RegistryOps.create(NbtOps.INSTANCE, registries), tag.get(KEY))
				.getOrThrow(error -> new IllegalStateException("Invalid persisted pickup reservation: " + error));
	}

	static void write(ItemStack upgrade, ItemStack pending, HolderLookup.Provider registries) {
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, tag -> {
			// Every write clears the uncertain flag, including one that stores an empty stack.
			// Writing an empty stack removes the key, so hasPending becomes false.
			tag.remove(UNCERTAIN);
			if (pending.isEmpty())
				tag.remove(KEY);
			else
				tag.put(KEY, ItemStack.CODEC.encodeStart(RegistryOps.create(NbtOps.INSTANCE, registries), pending)
						.getOrThrow(error -> new IllegalStateException("Could not persist pickup reservation: " + error)));
		});
	}
}
