/*
 * Base wrapper for linked upgrades. The bound endpoint, the delivery journal and both transfer
 * filters all live on the upgrade stack itself. The endpoint is read from the stack on every call.
 * Changes are persisted at once through the wrapper's save handler. The pending-delivery check is
 * the same one ManuallyLinkedUpgrade uses to block rebinding.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemDeliveryJournal;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IIOFilterUpgrade;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public abstract class LinkedStorageUpgradeWrapper<W extends IUpgradeWrapper, T extends LinkedStorageUpgradeItem<W>> extends UpgradeWrapperBase<W, T> implements IIOFilterUpgrade, LinkedUpgradeInventory {
	/**
	 * Both filters are built once per wrapper, on the same upgrade stack and save handler, and are
	 * always exposed as present.
	 */
	private final FilterLogic externalInputFilter;
	private final FilterLogic externalOutputFilter;

	protected LinkedStorageUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
		super(storageWrapper, upgrade, saveHandler);
		externalInputFilter = new TransferInputFilter(storageWrapper, upgrade, saveHandler);
		externalOutputFilter = new TransferOutputFilter(storageWrapper, upgrade, saveHandler);
	}

	@Override
	public final Optional<FilterLogic> getInputFilter() {
		return Optional.of(externalInputFilter);
	}

	@Override
	public final Optional<FilterLogic> getOutputFilter() {
		return Optional.of(externalOutputFilter);
	}

	@Override
	public final Optional<StorageEndpoint> getEndpoint() {
		// Read fresh from the stack each time, so a binding written elsewhere on this stack is
		// seen at once.
		return EndpointBinding.read(upgrade);
	}

	/**
	 * setEndpoint and clearEndpoint save immediately after changing the stack.
	 */
	public final void setEndpoint(StorageEndpoint endpoint) {
		EndpointBinding.write(upgrade, endpoint);
		save();
	}

	public final void clearEndpoint() {
		EndpointBinding.clear(upgrade);
		save();
	}

	/**
	 * A new journal is built on each call. It saves through this wrapper and resolves items with
	 * the level's registries.
	 */
	public final ItemDeliveryJournal deliveryJournal(Level level) {
		return new ItemDeliveryJournal(upgrade, level.registryAccess(), this::save);
	}

	public final boolean hasPendingDelivery() {
		return ItemDeliveryJournal.hasPending(upgrade);
	}

	@Override
	public final IStorageWrapper getStorageWrapper() {
		return storageWrapper;
	}
}
