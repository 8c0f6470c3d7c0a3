/*
 * Defines the remote pump upgrade item with its shared wrapper type. It conflicts with the
 * standard pump upgrade and blocks rebinding while a pump reservation is pending. Its link status
 * adds a pending note after a separator.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.pump.PumpUpgradeItem;

public final class RemotePumpUpgradeItem extends LinkedStorageUpgradeItem<RemotePumpUpgradeWrapper> {
	private static final UpgradeType<RemotePumpUpgradeWrapper> TYPE = new UpgradeType<>(RemotePumpUpgradeWrapper::new);

	public RemotePumpUpgradeItem(Item.Properties properties) {
		super(1, properties);
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		Component message = Component.translatable(
				"message.sophisticated_backpacks_digital_storages_expansion.pump_conflict");
		// Any PumpUpgradeItem instance conflicts, and the same message is used for both message
		// slots.
		return List.of(new IUpgradeItem.UpgradeConflictDefinition(PumpUpgradeItem.class::isInstance, 0,
				message, message));
	}

	@Override
	public UpgradeType<RemotePumpUpgradeWrapper> getType() { return TYPE; }

	@Override
	public boolean canChangeBinding(ItemStack stack) {
		// Rebinding is refused while a pump reservation is pending, even if the parent would allow
		// it.
		return super.canChangeBinding(stack) && !PumpReservation.hasPending(stack);
	}

	@Override
	protected Component getLinkStatus(ItemStack stack) {
		// The parent component is copied so that appending leaves it unchanged; with no pending
		// reservation the copy is returned unchanged.
		MutableComponent base = super.getLinkStatus(stack).copy();
		if (!PumpReservation.hasPending(stack)) return base;
		return base.append(" · ").append(Component.translatable(
				"upgrade.sophisticated_backpacks_digital_storages_expansion.pump.pending"));
	}
}
