/*
 * Drives the remote alchemy upgrade on each server tick. With no pending reservation, it scans
 * filter slots whose condition holds, pulls one matching item from the sources, records a
 * reservation on the upgrade stack and starts using the item on the player. Timed uses live in
 * ACTIVE. advance counts them down and plays sounds, and finish runs the finishing hook and hands
 * its result to ConsumptionRecovery. IN_FLIGHT is persisted before each external hook and is left
 * in place on failure. Because recoverPending ignores IN_FLIGHT, a reservation with an unknown
 * outcome is held instead of being returned.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.DeliveryDiagnostics;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyCondition;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyFilterAttribute;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyUpgradeWrapper;

final class AlchemyService {
	/**
	 * Delay between scans, also used as the slack allowed between advance calls.
	 */
	private static final int CHECK_COOLDOWN_TICKS = 5;
	/**
	 * Entries exist only in memory and drop once their storage wrapper is unreachable. A USING
	 * reservation found after a reload therefore has no entry and is recovered instead of resumed.
	 */
	private static final Map<IStorageWrapper, ActiveUse> ACTIVE = new WeakHashMap<>();

	private AlchemyService() {
	}

	static void tick(RemoteAlchemyUpgradeWrapper wrapper, ServerPlayer player) {
		Level level = player.level();
		IStorageWrapper storage = wrapper.getStorageWrapper();
		// When the upgrade is no longer in its storage, tracking is dropped and the persisted
		// reservation is left untouched.
		if (!isInstalled(wrapper)) {
			ACTIVE.remove(storage);
			return;
		}

		// While a reservation exists, no new item is taken. A use continues only if the state is
		// USING, the tracked use belongs to this living player and the upgrade is enabled.
		// Otherwise the pending item goes to recovery.
		if (wrapper.hasPendingReservation()) {
			AlchemyReservation.State state = AlchemyReservation.state(wrapper.getUpgradeStack())
					.orElse(AlchemyReservation.State.RECOVERING);
			ActiveUse active = ACTIVE.get(storage);
			if (state == AlchemyReservation.State.USING
					&& active != null
					&& active.wearer() == player
					&& wrapper.isEnabled()
					&& player.isAlive()) {
				advance(wrapper, player, active);
			} else {
				ACTIVE.remove(storage);
				recoverPending(wrapper, player);
				wrapper.setServiceCooldown(level, CHECK_COOLDOWN_TICKS);
			}
			return;
		}

		if (!wrapper.isEnabled() || wrapper.isInCooldown(level)) {
			return;
		}

		List<AlchemyFilterAttribute> rules = wrapper.getAlchemyAttributes();
		for (int slot = 0; slot < rules.size(); slot++) {
			AlchemyFilterAttribute rule = rules.get(slot);
			ItemStack filter = wrapper.getFilterLogic().getFilterHandler().getStackInSlot(slot);
			// The condition is tested before searching sources, so no extraction happens when the
			// rule cannot apply.
			if (filter.isEmpty() || rule.condition() == AlchemyCondition.NEVER || !rule.condition().test(player, rule.value())) {
				continue;
			}

			List<UpgradeItemSources.SourceItem> candidates = UpgradeItemSources.find(
					wrapper, player, wrapper.getSourcePriority(),
					stack -> wrapper.getFilterLogic().stackMatchesFilter(stack, filter.getItem(), filter.getDamageValue(),
							filter.isDamageableItem(), filter.getComponents()),
					Optional.of(filter.getItem()),
					1);
			for (UpgradeItemSources.SourceItem candidate : candidates) {
				// A definition must match the filter and be applicable to the player before
				// anything is extracted.
				AlchemyUpgradeWrapper.AlchemyItemDefinition definition = findDefinition(wrapper, player, filter, candidate.stack());
				if (definition == null) {
					continue;
				}

				ItemStack extracted = UpgradeItemSources.extract(wrapper, player, candidate, 1);
				if (extracted.isEmpty()) {
					continue;
				}
				// The extracted stack and the condition are checked again. On a mismatch the item
				// goes back to its source, whatever the source refuses goes to recover, and the
				// next candidate is tried.
				if (!rule.condition().test(player, rule.value())
						|| (definition = findDefinition(wrapper, player, filter, extracted)) == null) {
					ItemStack remainder = UpgradeItemSources.returnToSource(wrapper, player, candidate, extracted);
					if (!remainder.isEmpty()) {
						UpgradeItemSources.recover(wrapper, player, remainder);
					}
					continue;
				}

				ItemStack reserved = extracted.copyWithCount(1);
				// The reservation always holds one item. If it cannot be encoded, the item is
				// returned and the tick ends with a cooldown.
				if (!AlchemyReservation.reserve(wrapper.getUpgradeStack(), reserved, candidate.remote(), player.registryAccess())) {
					ItemStack remainder = UpgradeItemSources.returnToSource(wrapper, player, candidate, extracted);
					if (!remainder.isEmpty()) {
						UpgradeItemSources.recover(wrapper, player, remainder);
					}
					wrapper.setServiceCooldown(level, CHECK_COOLDOWN_TICKS);
					return;
				}
				// IN_FLIGHT is saved before startUsing, so a crash or exception inside the hook
				// leaves a record that recoverPending will not return. This avoids handing back an
				// item whose effects may already have applied.
				AlchemyReservation.setState(wrapper.getUpgradeStack(), AlchemyReservation.State.IN_FLIGHT);
				wrapper.saveReservationChange();

				try {
					int duration = definition.startUsing().applyAsInt(reserved, player);
					// startUsing may alter reserved, so the possibly changed stack is persisted
					// before USING is set.
					AlchemyReservation.updateStack(wrapper.getUpgradeStack(), reserved, player.registryAccess());
					AlchemyReservation.setState(wrapper.getUpgradeStack(), AlchemyReservation.State.USING);
					wrapper.saveReservationChange();
					// A non-positive duration finishes at once. Otherwise tracking starts with the
					// full duration and the current time as last seen.
					if (duration <= 0) {
						finish(wrapper, player, definition, reserved);
					} else {
						ACTIVE.put(storage, new ActiveUse(player, definition, reserved, duration, duration,
								level.getGameTime() + CHECK_COOLDOWN_TICKS, level.getGameTime()));
					}
				} catch (RuntimeException exception) {
					// A failed start stays IN_FLIGHT indefinitely and is only logged.
					ACTIVE.remove(storage);
					AlchemyReservation.setState(wrapper.getUpgradeStack(), AlchemyReservation.State.IN_FLIGHT);
					wrapper.saveReservationChange();
					LogUtils.getLogger().error("Alchemy hook failed; {}, reservation quarantined", DeliveryDiagnostics.describe(wrapper.getUpgradeStack(), "start"), exception);
				}
				return;
			}
		}
		// Reached only when no candidate started, so an idle scan also waits a cooldown.
		wrapper.setServiceCooldown(level, CHECK_COOLDOWN_TICKS);
	}

	private static AlchemyUpgradeWrapper.AlchemyItemDefinition findDefinition(RemoteAlchemyUpgradeWrapper wrapper,
			LivingEntity wearer, ItemStack filter, ItemStack candidate) {
		for (AlchemyUpgradeWrapper.AlchemyItemDefinition definition : wrapper.getItemDefinitions()) {
			if (definition.filter().test(candidate)
					&& definition.stackMatches().test(candidate, filter,
							wrapper.shouldMatchAllEffects(),
							wrapper.shouldMatchEffectDuration(),
							wrapper.shouldMatchEffectAmplifier())
					&& definition.canApply().test(wearer, candidate,
							wrapper.shouldMatchAllEffects(), wrapper.shouldMatchEffectAmplifier())) {
				return definition;
			}
		}
		return null;
	}

	private static void advance(RemoteAlchemyUpgradeWrapper wrapper, ServerPlayer player, ActiveUse active) {
		long gameTime = player.level().getGameTime();
		// The use is abandoned if the wearer died or changed, or if more than 6 ticks passed since
		// it was last seen. Its reservation then switches to RECOVERING and the item is returned.
		if (!active.wearer().isAlive()
				|| active.wearer() != player
				|| gameTime - active.lastSeenTime() > CHECK_COOLDOWN_TICKS + 1L) {
			ACTIVE.remove(wrapper.getStorageWrapper());
			AlchemyReservation.setState(wrapper.getUpgradeStack(), AlchemyReservation.State.RECOVERING);
			wrapper.saveReservationChange();
			recoverPending(wrapper, player);
			return;
		}
		// Elapsed time is clamped to between 1 and Integer.MAX_VALUE. For example, last seen at
		// 100 and now 103 gives 3, so 32 remaining ticks become 29.
		int elapsed = (int) Math.max(1, Math.min(Integer.MAX_VALUE, gameTime - active.lastSeenTime()));
		int remaining = active.remainingTicks() - elapsed;
		if (remaining <= 0) {
			ACTIVE.remove(wrapper.getStorageWrapper());
			if (active.definition().hasItemUseEffects()) {
				triggerUseSound(player.level(), player, active.stack());
			}
			finish(wrapper, player, active.definition(), active.stack());
			return;
		}
		// A sound plays only when the remaining count lands on a multiple of 4, after more than
		// 21.875 percent of the item's use duration has passed. For a use duration of 32 the
		// threshold is 7, so sounds start once 8 ticks have elapsed.
		if (active.definition().hasItemUseEffects()
				&& remaining % 4 == 0
				&& active.durationTicks() - remaining > (int) (active.stack().getUseDuration(player) * 0.21875F)) {
			triggerUseSound(player.level(), player, active.stack());
		}
		ACTIVE.put(wrapper.getStorageWrapper(), active.withRemaining(remaining,
				gameTime + CHECK_COOLDOWN_TICKS, gameTime));
	}

	private static void finish(RemoteAlchemyUpgradeWrapper wrapper, ServerPlayer player,
			AlchemyUpgradeWrapper.AlchemyItemDefinition definition, ItemStack reserved) {
		// A dead player gets no effect, and the reservation is recovered instead.
		if (!player.isAlive()) {
			AlchemyReservation.setState(wrapper.getUpgradeStack(), AlchemyReservation.State.RECOVERING);
			wrapper.saveReservationChange();
			recoverPending(wrapper, player);
			return;
		}
		AlchemyReservation.setState(wrapper.getUpgradeStack(), AlchemyReservation.State.IN_FLIGHT);
		wrapper.saveReservationChange();
		try {
			// The hook receives a copy. Its return value, such as a leftover container, becomes
			// the new pending stack, saved as RECOVERING before the hand-off.
			ItemStack returned = definition.finishUsing().apply(reserved.copy(), player);
			AlchemyReservation.updateStack(wrapper.getUpgradeStack(), returned, player.level().registryAccess());
			AlchemyReservation.setState(wrapper.getUpgradeStack(), AlchemyReservation.State.RECOVERING);
			wrapper.saveReservationChange();
			// The hand-off passes a journal over the upgrade stack, a test for IN_FLIGHT and a
			// callback that clears the reservation and saves.
			ConsumptionRecovery.returnPending(wrapper, player, returned, AlchemyReservation.isRemote(wrapper.getUpgradeStack()),
					AlchemyReservation.journal(wrapper.getUpgradeStack(), player.level().registryAccess(), wrapper::saveReservationChange),
					() -> AlchemyReservation.state(wrapper.getUpgradeStack()).orElse(null) == AlchemyReservation.State.IN_FLIGHT,
					() -> {
						AlchemyReservation.clear(wrapper.getUpgradeStack());
						wrapper.saveReservationChange();
					});
		} catch (RuntimeException failure) {
			AlchemyReservation.setState(wrapper.getUpgradeStack(), AlchemyReservation.State.IN_FLIGHT);
			wrapper.saveReservationChange();
			LogUtils.getLogger().error("Alchemy hook failed; {}, reservation quarantined", DeliveryDiagnostics.describe(wrapper.getUpgradeStack(), "finish"), failure);
		}
	}

	/**
	 * Drinking uses the wearer's sound source with pitch 0.9 to below 1.0. Eating uses PLAYERS
	 * with pitch 0.9 to below 1.1. Both prefer the item's consumable sound over the generic one.
	 */
	private static void triggerUseSound(Level level, LivingEntity wearer, ItemStack stack) {
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		if (stack.getUseAnimation() == ItemUseAnimation.DRINK) {
			level.playSound(null, wearer.getX(), wearer.getY(), wearer.getZ(),
					consumable == null ? SoundEvents.GENERIC_DRINK : consumable.sound(), wearer.getSoundSource(),
					0.5F, 0.9F + level.getRandom().nextFloat() * 0.1F);
		} else if (stack.getUseAnimation() == ItemUseAnimation.EAT) {
			level.playSound(null, wearer.getX(), wearer.getY(), wearer.getZ(),
					consumable == null ? SoundEvents.GENERIC_EAT : consumable.sound(), SoundSource.PLAYERS,
					0.5F, 0.9F + level.getRandom().nextFloat() * 0.2F);
		}
	}

	/**
	 * IN_FLIGHT reservations are left alone. Any other pending stack is returned along with its
	 * persisted remote flag.
	 */
	private static void recoverPending(RemoteAlchemyUpgradeWrapper wrapper, ServerPlayer player) {
		if (AlchemyReservation.state(wrapper.getUpgradeStack()).orElse(null) == AlchemyReservation.State.IN_FLIGHT) {
			return;
		}
		ItemStack pending = AlchemyReservation.getStack(wrapper.getUpgradeStack(), player.level().registryAccess());
		ConsumptionRecovery.returnPending(wrapper, player, pending, AlchemyReservation.isRemote(wrapper.getUpgradeStack()),
				AlchemyReservation.journal(wrapper.getUpgradeStack(), player.level().registryAccess(), wrapper::saveReservationChange),
				() -> AlchemyReservation.state(wrapper.getUpgradeStack()).orElse(null) == AlchemyReservation.State.IN_FLIGHT,
				() -> {
					AlchemyReservation.clear(wrapper.getUpgradeStack());
					wrapper.saveReservationChange();
				});
	}

	/**
	 * Checks that the storage's upgrade slots still hold this wrapper.
	 */
	private static boolean isInstalled(RemoteAlchemyUpgradeWrapper wrapper) {
		return wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper);
	}

	/**
	 * Immutable, so advance replaces the entry on each step. durationTicks keeps the original
	 * length for the sound threshold.
	 */
	private record ActiveUse(ServerPlayer wearer, AlchemyUpgradeWrapper.AlchemyItemDefinition definition,
			ItemStack stack, int durationTicks, int remainingTicks, long nextCheckTime, long lastSeenTime) {
		private ActiveUse withRemaining(int remaining, long nextCheck, long lastSeen) {
			return new ActiveUse(wearer, definition, stack, durationTicks, remaining, nextCheck, lastSeen);
		}

		private ActiveUse withLastSeen(long lastSeen) {
			return new ActiveUse(wearer, definition, stack, durationTicks, remainingTicks, nextCheckTime, lastSeen);
		}
	}
}
