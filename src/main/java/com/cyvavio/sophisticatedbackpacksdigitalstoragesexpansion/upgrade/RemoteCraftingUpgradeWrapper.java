/*
 * Holds per-upgrade state for remote crafting. It keeps the base crafting wrapper's behavior,
 * exposes the linked endpoint and two transfer filters, and stores the source priority on the
 * upgrade stack. When the base wrapper cannot supply an item, extractFromStorageOrPlayer falls
 * back to one remote source item. beginFill keeps grid fills to one per game tick.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IIOFilterUpgrade;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;

final class RemoteCraftingUpgradeWrapper extends CraftingUpgradeWrapper implements IIOFilterUpgrade, LinkedUpgradeInventory {
	/**
	 * Returned by getInputFilter and getOutputFilter. Both are built once per wrapper from the
	 * same storage, stack and save callback.
	 */
	private final FilterLogic externalInputFilter;
	private final FilterLogic externalOutputFilter;
	/**
	 * Game time of the last accepted fill; Long.MIN_VALUE lets the first fill through.
	 */
	private long lastFillTick = Long.MIN_VALUE;

	RemoteCraftingUpgradeWrapper(IStorageWrapper storage, ItemStack upgrade, Consumer<ItemStack> save) {
		super(storage, upgrade, save);
		externalInputFilter = new TransferInputFilter(storage, upgrade, save);
		externalOutputFilter = new TransferOutputFilter(storage, upgrade, save);
	}

	@Override
	public IStorageWrapper getStorageWrapper() {
		return storageWrapper;
	}

	@Override
	public Optional<StorageEndpoint> getEndpoint() {
		// Read from the upgrade stack on every call rather than cached in the wrapper.
		return EndpointBinding.read(upgrade);
	}

	@Override
	public Optional<FilterLogic> getInputFilter() {
		return Optional.of(externalInputFilter);
	}

	@Override
	public Optional<FilterLogic> getOutputFilter() {
		return Optional.of(externalOutputFilter);
	}

	@Override
	public boolean extractFromStorageOrPlayer(Player player, ItemStack stack) {
		if (super.extractFromStorageOrPlayer(player, stack)) {
			return true;
		}
		// The fallback needs a server player, a non-empty stack and an open storage menu whose
		// current container is the remote crafting container bound to this very wrapper.
		if (!(player instanceof ServerPlayer serverPlayer) || stack.isEmpty()
				|| !(serverPlayer.containerMenu instanceof StorageContainerMenuBase<?> menu)) {
			return false;
		}
		Optional<RemoteCraftingUpgradeContainer> container = menu.getOpenContainer()
				.filter(RemoteCraftingUpgradeContainer.class::isInstance)
				.map(RemoteCraftingUpgradeContainer.class::cast)
				.filter(candidate -> candidate.getUpgradeWrapper() == this);
		if (container.isEmpty()) {
			return false;
		}
		return UpgradeOperationContext.fromCurrentMenu(serverPlayer, container.get()).map(context -> {
			Predicate<ItemStack> exact = candidate -> ItemStack.isSameItemSameComponents(stack, candidate);
			// Asks for one item matching both item and components, ordered by the stored source
			// priority, and uses only the first source marked remote.
			return UpgradeItemSources.find(this, serverPlayer, context.source(), getSourcePriority(),
							exact, Optional.of(stack.getItem()), 1).stream()
					.filter(UpgradeItemSources.SourceItem::remote)
					.findFirst()
					.map(source -> {
						ItemStack extracted = UpgradeItemSources.extract(
								this, serverPlayer, context.source(), source, 1);
						// If the single extracted item matches, the call succeeds. A non-matching
						// item is returned to its source, and whatever does not fit back goes to
						// UpgradeItemSources.recover before false is returned.
						if (!extracted.isEmpty() && ItemStack.isSameItemSameComponents(stack, extracted)) {
							return true;
						}
						if (!extracted.isEmpty()) {
							ItemStack remainder = UpgradeItemSources.returnToSource(
									this, serverPlayer, context.source(), source, extracted);
							if (!remainder.isEmpty()) {
								UpgradeItemSources.recover(this, serverPlayer, remainder);
							}
						}
						return false;
					})
					.orElse(false);
		}).orElse(false);
	}

	SourcePriority getSourcePriority() {
		return PriorityLinkedStorageUpgradeWrapper.readSourcePriority(upgrade);
	}

	/**
	 * Writes the priority into the upgrade stack and saves it immediately, so the change persists
	 * with the item.
	 */
	void setSourcePriority(SourcePriority priority) {
		PriorityLinkedStorageUpgradeWrapper.writeSourcePriority(upgrade, priority);
		save();
	}

	/**
	 * Example: with lastFillTick at 200, a call at 200 is refused, while a call at 201 is accepted
	 * and recorded.
	 */
	boolean beginFill(long gameTime) {
		if (lastFillTick == gameTime) {
			return false;
		}
		lastFillTick = gameTime;
		return true;
	}
}
