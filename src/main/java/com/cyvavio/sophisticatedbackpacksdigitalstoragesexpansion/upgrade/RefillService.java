/*
 * Keeps the player's hands or inventory slots topped up from the backpack's remote sources, one
 * refill per cooldown window. On each tick, every non-empty filter slot of the upgrade is paired
 * with a target slot, and findDestination picks a slot that holds the filter item or is empty and
 * still has room. Matching items are then found and pulled through UpgradeItemSources, and
 * insertIntoDestination places them. Anything that doesn't fit goes back to its source or is
 * recovered. pickBlock is a separate path: when the picked item matches a filter, it fills a
 * hotbar slot, moving any different item already there into the backpack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.refill.RefillUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.PrimaryMatch;

final class RefillService {
	/**
	 * Cooldown restarted after a disabled check, after a successful refill and after a pass that
	 * moved nothing.
	 */
	private static final int COOLDOWN_TICKS = 5;

	private RefillService() {}

	static void tick(RemoteRefillUpgradeWrapper wrapper, ServerPlayer player) {
		Level level = player.level();
		// An uninstalled wrapper or a running cooldown returns early without touching the
		// cooldown.
		if (!isInstalled(wrapper) || wrapper.isInCooldown(level)) {
			return;
		}
		if (!wrapper.isEnabled()) {
			// A disabled upgrade still waits out a cooldown, so the enabled flag is rechecked only
			// every five ticks.
			wrapper.setServiceCooldown(level, COOLDOWN_TICKS);
			return;
		}
		FilterLogic filterLogic = wrapper.getFilterLogic();
		// Each of the nine filter slots has its own target slot, taken from getTargetSlot with the
		// same index.
		for (int filterSlot = 0; filterSlot < RemoteRefillUpgradeWrapper.FILTER_SLOT_COUNT; filterSlot++) {
			ItemStack filter = filterLogic.getFilterHandler().getStackInSlot(filterSlot);
			if (filter.isEmpty()) {
				continue;
			}
			RefillUpgradeWrapper.TargetSlot targetSlot = wrapper.getTargetSlot(filterSlot);
			Destination destination = findDestination(player, targetSlot, filter);
			// A null destination means the target holds a different item, or no inventory slot can
			// take the filter item.
			if (destination == null || destination.missing() <= 0) {
				continue;
			}
			// Candidates must pass the full filter check, the item hint is given only under
			// PrimaryMatch.ITEM, and the search is limited to the missing count.
			List<UpgradeItemSources.SourceItem> matches = UpgradeItemSources.find(
					wrapper,
					player,
					wrapper.getSourcePriority(),
					candidate -> filterLogic.stackMatchesFilter(candidate, filter.getItem(), filter.getDamageValue(), filter.isDamageableItem(), filter.getComponents()),
					filterLogic.getPrimaryMatch() == PrimaryMatch.ITEM ? Optional.of(filter.getItem()) : Optional.empty(),
					destination.missing()
			);
			for (UpgradeItemSources.SourceItem match : matches) {
				// The amount is clamped to Integer.MAX_VALUE before the cast, so it cannot wrap;
				// for example, missing 10 with a match of 3 requests 3.
				int requested = (int) Math.min(destination.missing(), Math.min(match.amount(), Integer.MAX_VALUE));
				if (requested <= 0) {
					continue;
				}
				ItemStack extracted = UpgradeItemSources.extract(wrapper, player, match, requested);
				if (extracted.isEmpty()) {
					continue;
				}
				// Whatever the destination refuses goes back to the same source first, and only
				// what that source refuses is recovered.
				ItemStack remainder = insertIntoDestination(player, destination, filter, extracted);
				if (!remainder.isEmpty()) {
					ItemStack returned = UpgradeItemSources.returnToSource(wrapper, player, match, remainder);
					if (!returned.isEmpty()) {
						UpgradeItemSources.recover(wrapper, player, returned);
					}
				}
				// The first match that yields items ends the tick and restarts the cooldown.
				if (extracted.getCount() > 0) {
					wrapper.setServiceCooldown(level, COOLDOWN_TICKS);
					return;
				}
			}
		}
		wrapper.setServiceCooldown(level, COOLDOWN_TICKS);
	}

	/**
	 * Returns true when the hotbar slot already holds a full stack of the picked item or has been
	 * filled with it; otherwise returns false.
	 */
	static boolean pickBlock(RemoteRefillUpgradeWrapper wrapper, Player player, ItemStack picked) {
		if (!(player instanceof ServerPlayer serverPlayer) || picked.isEmpty() || !wrapper.isEnabled() || !isInstalled(wrapper)) {
			return false;
		}
		FilterLogic filterLogic = wrapper.getFilterLogic();
		boolean filtered = false;
		// The picked item is handled only if it matches at least one of the nine filters.
		for (int slot = 0; slot < RemoteRefillUpgradeWrapper.FILTER_SLOT_COUNT; slot++) {
			ItemStack filter = filterLogic.getFilterHandler().getStackInSlot(slot);
			if (!filter.isEmpty() && filterLogic.stackMatchesFilter(picked, filter.getItem(), filter.getDamageValue(), filter.isDamageableItem(), filter.getComponents())) {
				filtered = true;
				break;
			}
		}
		if (!filtered) {
			return false;
		}
		int hotbarSlot = player.getInventory().getSuitableHotbarSlot();
		Inventory inventory = player.getInventory();
		ItemStack current = inventory.getItem(hotbarSlot);
		// For example, a 64-stack item over 20 of the same item leaves 44 missing; over a
		// different item it leaves 64.
		int missing = Math.max(0, picked.getMaxStackSize() - (ItemStack.isSameItemSameComponents(current, picked) ? current.getCount() : 0));
		if (missing == 0) {
			return true;
		}
		// A simulated insert checks that the displaced item would fully fit in the backpack; if
		// not, nothing is extracted.
		if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, picked)
				&& !LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing()).insertItem(current.copy(), true).isEmpty()) {
			return false;
		}
		// Sources are searched for exactly the picked item with identical components.
		for (UpgradeItemSources.SourceItem match : UpgradeItemSources.find(
				wrapper,
				serverPlayer,
				wrapper.getSourcePriority(),
				candidate -> ItemStack.isSameItemSameComponents(candidate, picked),
				Optional.of(picked.getItem()),
				missing
		)) {
			// The full missing count is requested from each match in turn, and the first non-empty
			// extraction is used.
			ItemStack extracted = UpgradeItemSources.extract(wrapper, serverPlayer, match, missing);
			if (extracted.isEmpty()) {
				continue;
			}
			// The displaced item is only moved once replacement items are in hand, and any
			// overflow goes back into the player's inventory.
			if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, picked)) {
				ItemStack remainder = LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing()).insertItem(current.copy(), false);
				if (!remainder.isEmpty()) {
					inventory.placeItemBackInInventory(remainder);
				}
			}
			inventory.setSelectedSlot(hotbarSlot);
			// When the slot already held the same item, the counts are merged, e.g. 20 held plus
			// 44 extracted gives 64.
			if (ItemStack.isSameItemSameComponents(current, extracted)) {
				extracted.grow(current.getCount());
			}
			inventory.setItem(hotbarSlot, extracted);
			return true;
		}
		return false;
	}

	/**
	 * Hand targets map to the hands, and TOOLBAR_n maps to inventory slot n-1 (TOOLBAR_3 is slot
	 * 2). Any other target scans the 36 inventory slots, partly filled matching stacks before
	 * empty ones, so existing stacks are topped up first.
	 */
	private static Destination findDestination(Player player, RefillUpgradeWrapper.TargetSlot targetSlot, ItemStack filter) {
		Inventory inventory = player.getInventory();
		if (targetSlot == RefillUpgradeWrapper.TargetSlot.MAIN_HAND) {
			return handDestination(player, InteractionHand.MAIN_HAND, filter);
		}
		if (targetSlot == RefillUpgradeWrapper.TargetSlot.OFF_HAND) {
			return handDestination(player, InteractionHand.OFF_HAND, filter);
		}
		if (targetSlot.name().startsWith("TOOLBAR_")) {
			int slot = Integer.parseInt(targetSlot.name().substring("TOOLBAR_".length())) - 1;
			return inventoryDestination(inventory, slot, filter);
		}
		for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
			if (!inventory.getItem(slot).isEmpty()) {
				Destination destination = inventoryDestination(inventory, slot, filter);
				if (destination != null && destination.missing() > 0) {
					return destination;
				}
			}
		}
		for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
			if (inventory.getItem(slot).isEmpty()) {
				Destination destination = inventoryDestination(inventory, slot, filter);
				if (destination != null && destination.missing() > 0) {
					return destination;
				}
			}
		}
		return null;
	}

	private static Destination handDestination(Player player, InteractionHand hand, ItemStack filter) {
		ItemStack current = player.getItemInHand(hand);
		if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, filter)) {
			return null;
		}
		int count = current.isEmpty() ? 0 : current.getCount();
		// Hands are capped only by the filter item's max stack size, and -1 marks the destination
		// as a hand.
		return new Destination(-1, hand, current.copy(), Math.max(0, filter.getMaxStackSize() - count), filter.copy());
	}

	private static Destination inventoryDestination(Inventory inventory, int slot, ItemStack filter) {
		if (slot < 0 || slot >= Inventory.INVENTORY_SIZE) {
			return null;
		}
		ItemStack current = inventory.getItem(slot);
		if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, filter)) {
			return null;
		}
		int count = current.isEmpty() ? 0 : current.getCount();
		// Inventory slots are also capped by the inventory's own max stack size.
		int capacity = Math.min(filter.getMaxStackSize(), inventory.getMaxStackSize()) - count;
		return new Destination(slot, null, current.copy(), Math.max(0, capacity), filter.copy());
	}

	/**
	 * Re-reads the live slot instead of the snapshot in the destination, so a change since
	 * findDestination is honored. It returns the part not accepted; for example, capacity 64,
	 * holding 60 and offered 10 accepts 4 and returns 6.
	 */
	private static ItemStack insertIntoDestination(Player player, Destination destination, ItemStack filter, ItemStack offered) {
		ItemStack current = destination.hand() == null ? player.getInventory().getItem(destination.slot()) : player.getItemInHand(destination.hand());
		if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, filter)) {
			return offered;
		}
		int currentCount = current.isEmpty() ? 0 : current.getCount();
		int currentCapacity = destination.hand() == null ? Math.min(filter.getMaxStackSize(), player.getInventory().getMaxStackSize()) : filter.getMaxStackSize();
		int accepted = Math.min(Math.max(0, currentCapacity - currentCount), offered.getCount());
		if (accepted <= 0) {
			return offered;
		}
		ItemStack updated = current.isEmpty() ? offered.copyWithCount(accepted) : current.copy();
		if (!current.isEmpty()) {
			updated.grow(accepted);
		}
		if (destination.hand() == null) {
			player.getInventory().setItem(destination.slot(), updated);
		} else {
			player.setItemInHand(destination.hand(), updated);
		}
		ItemStack remainder = offered.copy();
		remainder.shrink(accepted);
		return remainder;
	}

	private static boolean isInstalled(RemoteRefillUpgradeWrapper wrapper) {
		// Counts as installed only while this exact wrapper is among its storage's upgrade slot
		// wrappers.
		return wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper);
	}

	/**
	 * A hand destination has slot -1 and a hand, and an inventory destination has a null hand.
	 */
	private record Destination(int slot, InteractionHand hand, ItemStack original, int missing, ItemStack desired) {}
}
