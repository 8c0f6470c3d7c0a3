/*
 * Holds two groups of static helpers. route and routeDelivery pass an offered stack through the
 * remote and local inserters in the order set by SourcePriority. local and remote decide whether a
 * stack passes the contents filter for each destination. route applies the operators directly,
 * while routeDelivery runs them as named steps of a journaled delivery and refuses to start while
 * the journal holds unfinished work.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemDelivery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemDeliveryJournal;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;

import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ContentsFilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ContentsFilterType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.PrimaryMatch;

/** Routes offered items between the linked network and the local backpack in priority order. */
public final class DestinationItemFilter {
	private DestinationItemFilter() {}

	public static ItemStack route(
			SourcePriority priority,
			ItemStack offered,
			UnaryOperator<ItemStack> remote,
			UnaryOperator<ItemStack> local) {
		// Copied so the caller's stack is never handed to the inserters; each operator returns the
		// part it did not take.
		var remainder = offered.copy();
		// With NETWORK_FIRST, ten items of which remote takes six leave four for local. The second
		// inserter is skipped when the first takes everything, and any other priority tries local
		// first.
		if (priority == SourcePriority.NETWORK_FIRST) {
			remainder = remote.apply(remainder);
			return remainder.isEmpty() ? remainder : local.apply(remainder);
		}
		remainder = local.apply(remainder);
		return remainder.isEmpty() ? remainder : remote.apply(remainder);
	}

	public static ItemStack routeDelivery(
			SourcePriority priority,
			ItemStack offered,
			UnaryOperator<ItemStack> remote,
			UnaryOperator<ItemStack> local,
			ItemDeliveryJournal journal) {
		// An unfinished earlier delivery blocks a new one, and the whole offer is handed back
		// unchanged.
		if (journal.hasPending()) {
			return offered;
		}
		var remoteStep = ItemDelivery.step("remote", remote);
		var localStep = ItemDelivery.step("backpack", local);
		var result = ItemDelivery.deliver(offered, priority == SourcePriority.NETWORK_FIRST
				? List.of(remoteStep, localStep)
				: List.of(localStep, remoteStep), journal);
		// With an unknown outcome the items are reported as taken and the journal is not cleared,
		// so its record survives.
		if (result.uncertain()) {
			return ItemStack.EMPTY;
		}
		// Cleared only after a known outcome; whatever neither step accepted goes back to the
		// caller.
		journal.clear();
		return result.remainder();
	}

	public static boolean local(ContentsFilterLogic filters, ItemStack offered) {
		return !offered.isEmpty() && filters.matchesFilter(offered);
	}

	public static boolean remote(ContentsFilterLogic filters, StorageTarget target,
	                             ServerPlayer player, ItemStack offered) {
		if (target == null || offered.isEmpty()) {
			return false;
		}
		// Filter types other than STORAGE are checked against the offered stack alone.
		if (filters.getFilterType() != ContentsFilterType.STORAGE) {
			return filters.matchesFilter(offered);
		}
		// In STORAGE mode the stack passes only if the target already holds a stack the filter
		// matches against it. When primary match is ITEM, the offered item is passed as an
		// Optional; otherwise Optional.empty() is passed.
		return target.hasStoredMatching(
				player,
				stored -> filters.stackMatchesFilter(
						offered, stored.getItem(), stored.getDamageValue(), stored.isDamageableItem(),
						stored.getComponents()),
				filters.getPrimaryMatch() == PrimaryMatch.ITEM
						? Optional.of(offered.getItem())
						: Optional.empty());
	}
}
