/*
 * Connects sophisticated core pickup events to a linked remote storage. pickup only does work
 * inside an open RemotePickupContext with a server player, and then hands the transfer to
 * PickupService under the caller's transaction. Pending transfers live in a
 * TransactionalItemBuffer that is seeded from the reservation stored on the upgrade stack; each
 * commit writes the reservation back and saves. On tick, a reservation that is pending but not
 * uncertain is passed to PickupService for recovery, but only while this wrapper is still
 * installed in its storage.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.TransactionalItemBuffer;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.settings.memory.MemorySettingsCategory;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ContentsFilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IContentsFilteredUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IPickupResponseUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;

public final class RemotePickupUpgradeWrapper extends PriorityLinkedStorageUpgradeWrapper<RemotePickupUpgradeWrapper, RemotePickupUpgradeItem>
		implements IContentsFilteredUpgrade, IPickupResponseUpgrade, ITickableUpgrade {
	public static final int FILTER_SLOT_COUNT = 9;

	private final ContentsFilterLogic filterLogic;
	/**
	 * Created on first use and reused for as long as this wrapper exists.
	 */
	private TransactionalItemBuffer buffer;

	/**
	 * Once marked uncertain, the reservation is no longer auto-recovered in tick, and the tooltip
	 * shows the uncertain note.
	 */
	void markUncertainPickup() {
		PickupReservation.markUncertain(upgrade);
		save();
	}
	/**
	 * The registries come from the player on the first call and stay captured in the commit
	 * callback; later calls reuse that buffer whatever player they pass.
	 */
	TransactionalItemBuffer buffer(ServerPlayer player) {
		RegistryAccess registries = player.registryAccess();
		if (buffer == null)
			buffer = new TransactionalItemBuffer(PickupReservation.read(upgrade, registries),
					committed -> {
				PickupReservation.write(upgrade, committed, registries);
				save();
					});
		return buffer;
	}

	public RemotePickupUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
		this.filterLogic = new ContentsFilterLogic(upgrade, upgradeSaveHandler, FILTER_SLOT_COUNT, storageWrapper::getInventoryHandler,
				storageWrapper.getSettingsHandler().getTypeCategory(MemorySettingsCategory.class), ModCoreDataComponents.FILTER_ATTRIBUTES);
	}

	@Override
	public ContentsFilterLogic getFilterLogic() { return filterLogic; }

	@Override
	public int pickup(Level level, ItemResource resource, int amount, TransactionContext transaction) {
		// Client calls, empty resources, non-positive amounts and a disabled upgrade all accept 0.
		if (level.isClientSide() || resource.isEmpty() || amount <= 0 || !isEnabled())
			return 0;
		// Without an open, valid context whose player is a ServerPlayer, nothing is accepted.
		return RemotePickupContext.current()
				.filter(RemotePickupContext.Context::isValid)
				.filter(context -> context.player() instanceof ServerPlayer)
				.map(context -> PickupService.pickupTransactional(this,
						(ServerPlayer) context.player(), resource, amount, transaction))
				.orElse(0);
	}

	@Override
	public void tick(Entity entity, Level level, BlockPos pos) {
		// The containsValue check skips ticks for a wrapper that is no longer among its storage's
		// slot wrappers, for example a stale instance.
		if (entity instanceof ServerPlayer player && !level.isClientSide() && player.isAlive()
				&& !player.isSpectator() && getStorageWrapper().getUpgradeHandler()
				.getSlotWrappers().containsValue(this)) {
			// Uncertain reservations are left alone here; only pending, certain ones are
			// recovered.
			if (PickupReservation.hasPending(upgrade) && !PickupReservation.uncertain(upgrade))
				PickupService.recoverCommitted(this, player);
		}
	}
}
