/*
 * Upgrade item for the remote refill feature. It supplies a static UpgradeType whose factory
 * builds a RemoteRefillUpgradeWrapper for each installed stack, and it declares a conflict with
 * the base Refill upgrade.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.refill.RefillUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;

/**
 * Item metadata for {@link RemoteRefillUpgradeWrapper}.
 */
public final class RemoteRefillUpgradeItem extends LinkedStorageUpgradeItem<RemoteRefillUpgradeWrapper> {
	/**
	 * One shared type instance for every stack of this item; the constructor reference is the
	 * wrapper factory, called with the storage, the stack and the save handler.
	 */
	private static final UpgradeType<RemoteRefillUpgradeWrapper> TYPE = new UpgradeType<>(RemoteRefillUpgradeWrapper::new);

	/**
	 * Creates the refill upgrade item.
	 */
	public RemoteRefillUpgradeItem(Item.Properties properties) {
		super(1, properties);
	}

	/**
	 * Blocks combining this upgrade with the Refill upgrade.
	 */
	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		Component message = Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.refill_conflict");
		// The predicate also matches subclasses of RefillUpgradeItem, and the same translated
		// message fills both message arguments.
		return List.of(new IUpgradeItem.UpgradeConflictDefinition(RefillUpgradeItem.class::isInstance, 0, message, message));
	}

	/**
	 * Gets the custom upgrade type used by the wrapper factory.
	 */
	@Override
	public UpgradeType<RemoteRefillUpgradeWrapper> getType() {
		return TYPE;
	}
}
