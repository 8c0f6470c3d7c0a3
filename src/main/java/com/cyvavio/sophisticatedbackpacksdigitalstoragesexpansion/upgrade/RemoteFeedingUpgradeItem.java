/*
 * Item for the remote feeding upgrade. It creates RemoteFeedingUpgradeWrapper instances through
 * one shared UpgradeType and declares a conflict with the core FeedingUpgradeItem.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.feeding.FeedingUpgradeItem;

public final class RemoteFeedingUpgradeItem extends LinkedStorageUpgradeItem<RemoteFeedingUpgradeWrapper> {
	public static final int FILTER_SLOT_COUNT = 9;

	private static final UpgradeType<RemoteFeedingUpgradeWrapper> TYPE = new UpgradeType<>(RemoteFeedingUpgradeWrapper::new);

	public RemoteFeedingUpgradeItem(Item.Properties properties) {
		super(1, properties);
	}

	@Override
	public boolean canChangeBinding(ItemStack upgrade) {
		// Rebinding is refused while FeedingReservation reports a pending reservation on this
		// stack, so the link cannot change under a reservation that is still outstanding.
		return super.canChangeBinding(upgrade) && !FeedingReservation.hasPending(upgrade);
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		Component message = Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.feeding_conflict");
		// Any FeedingUpgradeItem counts as a conflict, and the same translated message fills both
		// message arguments of the definition.
		return List.of(new IUpgradeItem.UpgradeConflictDefinition(item -> item instanceof FeedingUpgradeItem, 0, message, message));
	}

	@Override
	public UpgradeType<RemoteFeedingUpgradeWrapper> getType() {
		return TYPE;
	}
}
