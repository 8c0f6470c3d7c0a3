/*
 * Holds the server-side settings and tick hook for the remote feeding upgrade. The hunger
 * threshold and the feed-when-hurt flag are stored as data components on the upgrade stack, and
 * save() persists them after each change. Each server tick for a ServerPlayer carrier is handed to
 * FeedingService, which can call back here to set a cooldown, check for a pending reservation or
 * persist a reservation change.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IFilteredUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.feeding.HungerLevel;

public final class RemoteFeedingUpgradeWrapper
		extends PriorityLinkedStorageUpgradeWrapper<RemoteFeedingUpgradeWrapper, RemoteFeedingUpgradeItem>
		implements IFilteredUpgrade, ITickableUpgrade {
	public static final int FILTER_SLOT_COUNT = 9;

	private final FilterLogic filterLogic;

	public RemoteFeedingUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
		super(storageWrapper, upgrade, saveHandler);
		// The predicate lets only stacks that have a FOOD component into the nine filter slots.
		filterLogic = new FilterLogic(
				upgrade,
				saveHandler,
				FILTER_SLOT_COUNT,
				stack -> stack.get(DataComponents.FOOD) != null,
				ModCoreDataComponents.FILTER_ATTRIBUTES
		);
	}

	@Override
	public FilterLogic getFilterLogic() {
		return filterLogic;
	}

	public HungerLevel getFeedAtHungerLevel() {
		// Absent data defaults to HungerLevel.HALF here and to true for the feed-when-hurt flag,
		// so a fresh upgrade works without any configuration.
		return upgrade.getOrDefault(ModCoreDataComponents.FEED_AT_HUNGER_LEVEL, HungerLevel.HALF);
	}

	public void setFeedAtHungerLevel(HungerLevel hungerLevel) {
		upgrade.set(ModCoreDataComponents.FEED_AT_HUNGER_LEVEL, hungerLevel);
		save();
	}

	public boolean shouldFeedImmediatelyWhenHurt() {
		return upgrade.getOrDefault(ModCoreDataComponents.FEED_IMMEDIATELY_WHEN_HURT, true);
	}

	public void setFeedImmediatelyWhenHurt(boolean feedImmediately) {
		upgrade.set(ModCoreDataComponents.FEED_IMMEDIATELY_WHEN_HURT, feedImmediately);
		save();
	}

	@Override
	public void tick(Entity entity, Level level, BlockPos pos) {
		// Client ticks are skipped, as are null or non-player entities.
		if (level.isClientSide() || !(entity instanceof ServerPlayer player)) {
			return;
		}

		FeedingService.tick(this, player);
	}

	/**
	 * Public bridge to setCooldown, used by FeedingService.
	 */
	public void setServiceCooldown(Level level, int ticks) {
		setCooldown(level, ticks);
	}

	public boolean hasPendingReservation() {
		return FeedingReservation.hasPending(upgrade);
	}

	public void saveReservationChange() {
		save();
	}
}
