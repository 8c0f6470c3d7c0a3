/*
 * Defines the remote pickup upgrade item and its shared wrapper type. Its binding cannot change
 * while a pickup reservation is pending on the stack. Its link status adds a pending or uncertain
 * note, and it cannot be installed together with the standard pickup upgrade.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.pickup.PickupUpgradeItem;

public final class RemotePickupUpgradeItem extends LinkedStorageUpgradeItem<RemotePickupUpgradeWrapper> {
	private static final UpgradeType<RemotePickupUpgradeWrapper> TYPE = new UpgradeType<>(RemotePickupUpgradeWrapper::new);

	public RemotePickupUpgradeItem(Item.Properties properties) {
		super(1, properties);
	}

	@Override
	public UpgradeType<RemotePickupUpgradeWrapper> getType() { return TYPE; }

	@Override
	public boolean canChangeBinding(ItemStack stack) {
		// Blocking rebinding while a reservation is pending keeps the pending items tied to the
		// storage they were reserved for.
		return super.canChangeBinding(stack) && !PickupReservation.hasPending(stack);
	}

	@Override
	protected Component getLinkStatus(ItemStack stack) {
		Component base = super.getLinkStatus(stack);
		if (!PickupReservation.hasPending(stack)) return base;
		// An uncertain reservation shows the uncertain note in place of the pending one.
		String key = PickupReservation.uncertain(stack)
				? "message.sophisticated_backpacks_digital_storages_expansion.pickup_uncertain"
				: "message.sophisticated_backpacks_digital_storages_expansion.pickup_pending";
		// The parent component is copied first, so appending does not change the one it returned.
		return base.copy().append(Component.translatable(key));
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		Component conflict = Component.translatable(
				"message.sophisticated_backpacks_digital_storages_expansion.pickup_conflict");
		// Any PickupUpgradeItem counts as conflicting, and the same message fills both message
		// slots.
		return List.of(new IUpgradeItem.UpgradeConflictDefinition(
			item -> item instanceof PickupUpgradeItem, 0, conflict, conflict));
	}
}
