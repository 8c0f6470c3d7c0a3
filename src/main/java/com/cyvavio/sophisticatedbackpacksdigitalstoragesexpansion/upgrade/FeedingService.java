/*
 * Feeds a server player each tick from items that the upgrade's item sources supply. Each tick,
 * one unit of food is extracted and recorded as a reservation on the upgrade stack. It is then
 * eaten by briefly placing it in the player's main hand and running the item's own use and
 * finish-use logic. Whatever the food leaves behind, or food that cannot be eaten, is handed back
 * through ConsumptionRecovery using the reservation as its journal. A reservation left over from
 * an earlier tick is always recovered before anything new is taken. The cooldown is 10 ticks after
 * a successful meal that leaves the player still hungry, and 100 ticks otherwise.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.DeliveryDiagnostics;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.EventHooks;
import net.p3pp3rf1y.sophisticatedcore.upgrades.feeding.HungerLevel;

final class FeedingService {
	private static final int SUCCESS_COOLDOWN_TICKS = 10;
	private static final int IDLE_COOLDOWN_TICKS = 100;

	private FeedingService() {}

	/**
	 * Order matters here. The installed check comes first. Then a leftover reservation is
	 * recovered even when the upgrade is disabled or cooling down, so a reserved item is never
	 * stranded behind those checks.
	 */
	static void tick(RemoteFeedingUpgradeWrapper wrapper, ServerPlayer player) {
		Level level = player.level();
		if (!isInstalled(wrapper))
			return;
		if (wrapper.hasPendingReservation()) {
			recoverPending(wrapper, player);
			wrapper.setServiceCooldown(level, IDLE_COOLDOWN_TICKS);
			return;
		}
		if (!wrapper.isEnabled() || wrapper.isInCooldown(level))
			return;

		// 20 is a full food bar, so a food level of 14 gives missing = 6.
		int missing = 20 - player.getFoodData().getFoodLevel();
		if (missing <= 0) {
			wrapper.setServiceCooldown(level, IDLE_COOLDOWN_TICKS);
			return;
		}
		boolean hurt = player.getHealth() < player.getMaxHealth() - 0.1F;
		// Candidates are filtered by isEligible using the hunger and health values read at the
		// start of this tick.
		List<UpgradeItemSources.SourceItem> sources = UpgradeItemSources.find(wrapper, player, wrapper.getSourcePriority(),
				stack -> isEligible(wrapper, player, stack, missing, hurt), Optional.empty(), 1);
		for (UpgradeItemSources.SourceItem source : sources) {
			// An extraction can come back empty, for example when the source changed since find.
			// In that case the next candidate is tried.
			ItemStack extracted = UpgradeItemSources.extract(wrapper, player, source, 1);
			if (extracted.isEmpty())
				continue;
			// Only a single unit is reserved and eaten, even when the extraction yielded more.
			ItemStack food = extracted.copyWithCount(1);
			// If the reservation cannot be recorded, the extracted items go back to their source.
			// Anything that does not fit there goes to recover, and the tick ends on the idle
			// cooldown.
			if (!FeedingReservation.reserve(wrapper.getUpgradeStack(), food, source.remote(), player.registryAccess())) {
				ItemStack rejected = UpgradeItemSources.returnToSource(wrapper, player, source, extracted);
				if (!rejected.isEmpty())
					UpgradeItemSources.recover(wrapper, player, rejected);
				wrapper.setServiceCooldown(level, IDLE_COOLDOWN_TICKS);
				return;
			}
			// The reservation is saved before the re-check below. This way the extracted unit is
			// already recorded on the upgrade stack if the re-check rejects it and recoverPending
			// has to return it.
			wrapper.saveReservationChange();
			if (!isEligible(wrapper, player, food, 20 - player.getFoodData().getFoodLevel(), player.getHealth() < player.getMaxHealth() - 0.1F)) {
				recoverPending(wrapper, player);
				wrapper.setServiceCooldown(level, IDLE_COOLDOWN_TICKS);
				return;
			}

			boolean consumed = consume(wrapper, player, source, food);
			// For example, a food level still at 16 after eating gives a 10-tick retry. Reaching
			// 20, or a failed consume, gives 100 ticks.
			wrapper.setServiceCooldown(level, consumed && player.getFoodData().getFoodLevel() < 20
					? SUCCESS_COOLDOWN_TICKS
					: IDLE_COOLDOWN_TICKS);
			return;
		}
		// Reached when no candidate yielded an item.
		wrapper.setServiceCooldown(level, IDLE_COOLDOWN_TICKS);
	}

	/**
	 * The state is saved as IN_FLIGHT before any item code runs. recoverPending skips IN_FLIGHT
	 * records, so a failure in the middle of use never gives back food that may already have been
	 * eaten.
	 */
	private static boolean consume(RemoteFeedingUpgradeWrapper wrapper, ServerPlayer player, UpgradeItemSources.SourceItem source, ItemStack food) {
		FeedingReservation.setState(wrapper.getUpgradeStack(), FeedingReservation.State.IN_FLIGHT);
		wrapper.saveReservationChange();

		// The player's real main-hand item is copied and put back on every path. The finally block
		// covers an exception thrown before the explicit restores.
		ItemStack originalHand = player.getMainHandItem().copy();
		ItemStack fakeHand = food.copy();
		boolean originalHandRestored = false;
		player.setItemInHand(InteractionHand.MAIN_HAND, fakeHand);
		try {
			InteractionResult result = fakeHand.use(player.level(), player, InteractionHand.MAIN_HAND);
			// When use does not consume the action, the hand is restored, the state drops to
			// RECOVERING, and the untouched food is returned through recoverPending.
			if (!result.consumesAction()) {
				player.setItemInHand(InteractionHand.MAIN_HAND, originalHand);
				originalHandRestored = true;
				FeedingReservation.setState(wrapper.getUpgradeStack(), FeedingReservation.State.RECOVERING);
				wrapper.saveReservationChange();
				recoverPending(wrapper, player);
				return false;
			}
			// finishUsingItem runs on a copy. onItemUseFinish then receives the hand stack, its
			// full use duration and that result, and returns the stack that event listeners settle
			// on.
			ItemStack eventResult = fakeHand.copy().finishUsingItem(player.level(), player);
			ItemStack newHandItem = EventHooks.onItemUseFinish(player, fakeHand, fakeHand.getUseDuration(player), eventResult);
			player.setItemInHand(InteractionHand.MAIN_HAND, originalHand);
			originalHandRestored = true;
			// The leftover stack is stored in the reservation with the state RECOVERING, so it can
			// be handed back through the journal.
			FeedingReservation.updateStack(wrapper.getUpgradeStack(), newHandItem, player.registryAccess());
			FeedingReservation.setState(wrapper.getUpgradeStack(), FeedingReservation.State.RECOVERING);
			wrapper.saveReservationChange();
			// An empty leftover means nothing is owed, so the reservation is just cleared.
			if (newHandItem.isEmpty()) {
				FeedingReservation.clear(wrapper.getUpgradeStack());
				wrapper.saveReservationChange();
			} else {
				// The leftover is returned with the remote flag saved for the food, as recovery does.
				ConsumptionRecovery.returnPending(wrapper, player, newHandItem, FeedingReservation.remote(wrapper.getUpgradeStack()),
						FeedingReservation.journal(wrapper.getUpgradeStack(), player.level().registryAccess(), wrapper::saveReservationChange),
						() -> FeedingReservation.state(wrapper.getUpgradeStack()) == FeedingReservation.State.IN_FLIGHT,
						() -> {
							FeedingReservation.clear(wrapper.getUpgradeStack());
							wrapper.saveReservationChange();
						});
			}
			return true;
		} catch (RuntimeException e) {
			// On failure the record is left IN_FLIGHT and logged. recoverPending will not return
			// it on later ticks.
			FeedingReservation.setState(wrapper.getUpgradeStack(), FeedingReservation.State.IN_FLIGHT);
			wrapper.saveReservationChange();
			LogUtils.getLogger().error("Feeding hook failed; {}, reservation quarantined",
					DeliveryDiagnostics.describe(wrapper.getUpgradeStack(), "consume"), e);
			return false;
		} finally {
			if (!originalHandRestored)
				player.setItemInHand(InteractionHand.MAIN_HAND, originalHand);
		}
	}

	/**
	 * Rejects empty stacks, non-food, filtered-out items and a full bar. ANY eats whenever hunger
	 * is missing. Otherwise the food's nutrition, halved for HALF, must fit the missing hunger.
	 * For example, HALF with nutrition 6 needs 3, so it eats at missing 3 or more. Being hurt,
	 * with feed-when-hurt on, bypasses the size check.
	 */
	private static boolean isEligible(RemoteFeedingUpgradeWrapper wrapper, ServerPlayer player, ItemStack stack, int missingHunger, boolean hurt) {
		if (stack.isEmpty() || stack.get(DataComponents.FOOD) == null || !wrapper.getFilterLogic().matchesFilter(stack))
			return false;
		if (missingHunger <= 0)
			return false;
		HungerLevel required = wrapper.getFeedAtHungerLevel();
		if (required == HungerLevel.ANY)
			return true;
		int nutrition = stack.get(DataComponents.FOOD).nutrition();
		int needed = required == HungerLevel.HALF ? nutrition / 2 : nutrition;
		return needed <= missingHunger || (hurt && wrapper.shouldFeedImmediatelyWhenHurt());
	}

	/**
	 * Returns the reserved stack to the side recorded in the reservation and clears the record
	 * when the return completes. IN_FLIGHT records are left alone.
	 */
	private static void recoverPending(RemoteFeedingUpgradeWrapper wrapper, ServerPlayer player) {
		if (FeedingReservation.state(wrapper.getUpgradeStack()) == FeedingReservation.State.IN_FLIGHT)
			return;
		ItemStack pending = FeedingReservation.stack(wrapper.getUpgradeStack(), player.level().registryAccess());
		ConsumptionRecovery.returnPending(wrapper, player, pending, FeedingReservation.remote(wrapper.getUpgradeStack()),
				FeedingReservation.journal(wrapper.getUpgradeStack(), player.level().registryAccess(), wrapper::saveReservationChange),
				() -> FeedingReservation.state(wrapper.getUpgradeStack()) == FeedingReservation.State.IN_FLIGHT,
				() -> {
					FeedingReservation.clear(wrapper.getUpgradeStack());
					wrapper.saveReservationChange();
				});
	}

	/**
	 * Checks that this wrapper is still one of its storage's upgrade slot wrappers, so a wrapper
	 * for an upgrade that has been removed does nothing.
	 */
	private static boolean isInstalled(RemoteFeedingUpgradeWrapper wrapper) {
		return wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper);
	}
}
