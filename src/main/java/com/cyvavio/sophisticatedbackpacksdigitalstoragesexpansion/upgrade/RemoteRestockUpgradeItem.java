/*
 * Upgrade item for remote restock. It fixes the filter slot count at nine, shares one UpgradeType
 * whose factory creates RemoteRestockUpgradeWrapper, and declares a conflict with the base Restock
 * upgrade.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.restock.RestockUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;

/** Item for the remote restock upgrade. */
public final class RemoteRestockUpgradeItem extends LinkedStorageUpgradeItem<RemoteRestockUpgradeWrapper> {
	/** Number of restock filter slots. */
	public static final int FILTER_SLOT_COUNT = 9;
	/**
	 * Shared by every stack of this item; the constructor reference builds the wrapper for each
	 * installed stack.
	 */
	private static final UpgradeType<RemoteRestockUpgradeWrapper> TYPE = new UpgradeType<>(RemoteRestockUpgradeWrapper::new);

	public RemoteRestockUpgradeItem(Item.Properties properties) {
		super(1, properties);
	}

	/** Returns the upgrade type that creates the wrapper. */
	@Override
	public UpgradeType<RemoteRestockUpgradeWrapper> getType() {
		return TYPE;
	}

	/** Prevents combining this item with the Restock upgrade. */
	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		Component error = Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.restock_conflict");
		// Matches any RestockUpgradeItem instance, subclasses included; the same translated
		// message fills both message arguments.
		return List.of(new IUpgradeItem.UpgradeConflictDefinition(RestockUpgradeItem.class::isInstance, 0, error, error));
	}
}
