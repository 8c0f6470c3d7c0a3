/*
 * Item for the remote magnet upgrade. It creates RemoteMagnetUpgradeWrapper instances through one
 * shared UpgradeType and declares a conflict with the core MagnetUpgradeItem.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.MagnetUpgradeItem;

public final class RemoteMagnetUpgradeItem extends LinkedStorageUpgradeItem<RemoteMagnetUpgradeWrapper> {
	public static final int FILTER_SLOT_COUNT = 9;

	private static final UpgradeType<RemoteMagnetUpgradeWrapper> TYPE = new UpgradeType<>(RemoteMagnetUpgradeWrapper::new);

	/**
	 * The range is read from the supplier on every getRange call, so a changed source value takes
	 * effect without recreating the item.
	 */
	private final IntSupplier range;

	public RemoteMagnetUpgradeItem(IntSupplier range, Item.Properties properties) {
		super(1, properties);
		this.range = range;
	}

	public int getRange() {
		return range.getAsInt();
	}

	@Override
	public UpgradeType<RemoteMagnetUpgradeWrapper> getType() {
		return TYPE;
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		Component message = Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.magnet_conflict");
		// Any MagnetUpgradeItem counts as a conflict, and the same translated message fills both
		// message arguments of the definition.
		return List.of(new IUpgradeItem.UpgradeConflictDefinition(item -> item instanceof MagnetUpgradeItem, 0, message, message));
	}
}
