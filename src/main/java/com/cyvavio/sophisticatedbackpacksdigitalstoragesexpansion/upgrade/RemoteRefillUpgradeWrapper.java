/*
 * Server-side behaviour of the remote refill upgrade. It owns a nine-slot item filter and a
 * target-slot setting for each filter, and passes ticks and block-pick requests to RefillService.
 * Target slots are stored in the stack's custom data under one key per filter index. ANY is stored
 * as an absent key, so getTargetSlots rebuilds the map from the data on every call. The container
 * reads and writes targets through getTargetSlot and setTargetSlot.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedbackpacks.api.IBlockPickResponseUpgrade;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.refill.RefillUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IFilteredUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;

/**
 * Runtime wrapper for {@link RemoteRefillUpgradeItem}.
 */
public final class RemoteRefillUpgradeWrapper extends PriorityLinkedStorageUpgradeWrapper<RemoteRefillUpgradeWrapper, RemoteRefillUpgradeItem> implements IFilteredUpgrade, ITickableUpgrade, IBlockPickResponseUpgrade {
	/** The fixed number of filter slots exposed by the remote refill upgrade. */
	public static final int FILTER_SLOT_COUNT = 9;
	/**
	 * One key per filter index; for example, filter 3 is stored as refill_target_3.
	 */
	private static final String TARGET_SLOT_PREFIX = "refill_target_";

	private final FilterLogic filterLogic;

	/**
	 * Creates the wrapper and clears stale target-slot settings when filters change.
	 */
	public RemoteRefillUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
		super(storageWrapper, upgrade, saveHandler);
		filterLogic = new FilterLogic(upgrade, saveHandler, FILTER_SLOT_COUNT, ModCoreDataComponents.FILTER_ATTRIBUTES);
		// When a filter slot changes and is now empty, its target key is removed so a later filter
		// in that slot starts at ANY. A slot with no stored target also takes this branch, which
		// removes an already absent key and saves.
		filterLogic.getFilterHandler().setOnSlotChange(slot -> {
			if (filterLogic.getFilterHandler().getStackInSlot(slot).isEmpty() || !getTargetSlots().containsKey(slot)) {
				setTargetSlot(slot, RefillUpgradeWrapper.TargetSlot.ANY);
			}
		});
	}

	@Override
	public FilterLogic getFilterLogic() {
		return filterLogic;
	}

	/**
	 * Gets explicitly configured target slots from persisted upgrade data.
	 *
	 * @return filter-slot to target-slot map
	 */
	public Map<Integer, RefillUpgradeWrapper.TargetSlot> getTargetSlots() {
		// With no custom data the map is empty, so every filter uses ANY.
		CustomData data = upgrade.get(DataComponents.CUSTOM_DATA);
		Map<Integer, RefillUpgradeWrapper.TargetSlot> slots = new HashMap<>();
		if (data == null) {
			return slots;
		}

		// copyTag returns a copy, so reading here does not touch the stack's component.
		CompoundTag tag = data.copyTag();
		// Only indices 0 to 8 are scanned; keys for any other index are ignored.
		for (int i = 0; i < FILTER_SLOT_COUNT; i++) {
			String key = TARGET_SLOT_PREFIX + i;
			if (tag.contains(key)) {
				slots.put(i, RefillUpgradeWrapper.TargetSlot.fromName(tag.getStringOr(key, "")));
			}
		}
		return slots;
	}

	/**
	 * Gets the target slot type for a filter slot, defaulting to {@link RefillUpgradeWrapper.TargetSlot#ANY}.
	 *
	 * @param filterSlot filter-slot index, 0-8
	 * @return configured target slot type
	 */
	public RefillUpgradeWrapper.TargetSlot getTargetSlot(int filterSlot) {
		// Reparses the custom data on each call; a filter with no stored entry falls back to ANY.
		return getTargetSlots().getOrDefault(filterSlot, RefillUpgradeWrapper.TargetSlot.ANY);
	}

	/**
	 * Persists a target-slot setting for one filter slot.
	 *
	 * @param filterSlot filter-slot index, 0-8
	 * @param targetSlot requested target slot type
	 */
	public void setTargetSlot(int filterSlot, RefillUpgradeWrapper.TargetSlot targetSlot) {
		// Out-of-range indices return without writing or saving.
		if (filterSlot < 0 || filterSlot >= FILTER_SLOT_COUNT) {
			return;
		}

		String key = TARGET_SLOT_PREFIX + filterSlot;
		// ANY removes the key instead of storing it, which keeps the absent-means-ANY rule that
		// getTargetSlots relies on.
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade, tag -> {
			if (targetSlot == RefillUpgradeWrapper.TargetSlot.ANY) {
				tag.remove(key);
			} else {
				tag.putString(key, targetSlot.getSerializedName());
			}
		});
		save();
	}

	/**
	 * Runs the refill service when a server player is ticking the upgrade.
	 */
	@Override
	public void tick(Entity entity, Level level, BlockPos pos) {
		// Refill runs only on the server and only for a ServerPlayer entity; any other entity does
		// nothing.
		if (!level.isClientSide() && entity instanceof ServerPlayer player) {
			RefillService.tick(this, player);
		}
	}

	/**
	 * Sets the upgrade cooldown.
	 */
	public void setServiceCooldown(Level level, int ticks) {
		setCooldown(level, ticks);
	}

	/**
	 * Enables target-slot selection in the remote refill GUI.
	 */
	public boolean allowsTargetSlotSelection() {
		return true;
	}

	/**
	 * Delegates block picking to the refill service.
	 */
	@Override
	public boolean pickBlock(Player player, ItemStack stack) {
		return RefillService.pickBlock(this, player, stack);
	}
}
