/*
 * Item form of the remote alchemy upgrade: a single shared UpgradeType builds its wrappers from
 * the wrapper constructor. The binding can't change while AlchemyReservation reports a pending
 * reservation on the stack. A conflict rule keeps it from being installed alongside the standard
 * alchemy upgrade.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyUpgradeItem;

public final class RemoteAlchemyUpgradeItem extends LinkedStorageUpgradeItem<RemoteAlchemyUpgradeWrapper> {
	private static final UpgradeType<RemoteAlchemyUpgradeWrapper> TYPE = new UpgradeType<>(RemoteAlchemyUpgradeWrapper::new);

	public RemoteAlchemyUpgradeItem(Item.Properties properties) {
		super(1, properties);
	}

	@Override
	public boolean canChangeBinding(ItemStack stack) {
		return super.canChangeBinding(stack) && !AlchemyReservation.hasPending(stack);
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		Component message = Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.alchemy_conflict");
		// The conflict predicate matches any AlchemyUpgradeItem, and the same message is given for
		// both conflict messages.
		return List.of(new IUpgradeItem.UpgradeConflictDefinition(item -> item instanceof AlchemyUpgradeItem, 0, message, message));
	}

	@Override
	public UpgradeType<RemoteAlchemyUpgradeWrapper> getType() {
		return TYPE;
	}
}
