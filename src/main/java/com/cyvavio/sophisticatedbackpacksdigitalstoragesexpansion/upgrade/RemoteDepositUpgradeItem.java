/*
 * Defines the remote deposit upgrade item. It builds RemoteDepositUpgradeWrapper instances and
 * refuses to share a storage with the base deposit upgrade.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit.DepositUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;

public final class RemoteDepositUpgradeItem extends LinkedStorageUpgradeItem<RemoteDepositUpgradeWrapper> {
	/**
	 * Number of deposit filter slots, exposed as a public constant.
	 */
	public static final int FILTER_SLOT_COUNT = 9;

	private static final UpgradeType<RemoteDepositUpgradeWrapper> TYPE =
			new UpgradeType<>(RemoteDepositUpgradeWrapper::new);

	public RemoteDepositUpgradeItem(Item.Properties itemProperties) {
		super(1, itemProperties);
	}

	@Override
	public List<UpgradeConflictDefinition> getUpgradeConflicts() {
		Component message = Component.translatable("message.sophisticated_backpacks_digital_storages_expansion"
				+ ".deposit_conflict");
		// Any DepositUpgradeItem blocks installation, and the same message fills both message
		// arguments.
		return List.of(new UpgradeConflictDefinition(
				item -> item instanceof DepositUpgradeItem,
				0,
				message,
				message));
	}

	@Override
	public UpgradeType<RemoteDepositUpgradeWrapper> getType() {
		return TYPE;
	}
}
