/*
 * Runs a remote magnet upgrade on the server, handing each run to RemoteMagnetService and then
 * setting a cooldown: 10 ticks if the service reports that something moved, 40 if it did not. A
 * player carrier is throttled by RemoteMagnetEligibility's native magnet cooldown check, while a
 * tick with no entity is throttled by this upgrade's own cooldown. A 9-slot ContentsFilterLogic is
 * kept on the upgrade stack and exposed for the filter GUI.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.settings.memory.MemorySettingsCategory;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ContentsFilterLogic;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IContentsFilteredUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;

public final class RemoteMagnetUpgradeWrapper extends PriorityLinkedStorageUpgradeWrapper<RemoteMagnetUpgradeWrapper, RemoteMagnetUpgradeItem>
		implements IContentsFilteredUpgrade, ITickableUpgrade {
	/**
	 * A shorter wait after a productive run lets the magnet fire again sooner; an idle run backs
	 * off four times longer.
	 */
	private static final int ACTIVE_COOLDOWN_TICKS = 10, IDLE_COOLDOWN_TICKS = 40;
	private final ContentsFilterLogic filterLogic;

	public RemoteMagnetUpgradeWrapper(IStorageWrapper storage, ItemStack upgrade, Consumer<ItemStack> save) {
		super(storage, upgrade, save);
		// The inventory handler is passed as a method reference, so the filter reads the storage's
		// current handler rather than one captured here.
		filterLogic = new ContentsFilterLogic(upgrade, save, RemoteMagnetUpgradeItem.FILTER_SLOT_COUNT, storage::getInventoryHandler,
				storage.getSettingsHandler().getTypeCategory(MemorySettingsCategory.class), ModCoreDataComponents.FILTER_ATTRIBUTES);
	}

	@Override
	public ContentsFilterLogic getFilterLogic() { return filterLogic; }

	public int getRange() { return upgradeItem.getRange(); }

	@Override
	public void tick(Entity entity, Level level, BlockPos pos) {
		// Returns early on the client, for any non-player entity, for a dead player, and when
		// disabled; a null entity passes this guard.
		if (level.isClientSide() || entity != null && !(entity instanceof Player)
				|| entity != null && !entity.isAlive() || !isEnabled())
			return;
		boolean isPlayer = entity instanceof Player;
		// Players follow the native magnet cooldown; other carriers use this upgrade's own cooldown
		if (isPlayer && RemoteMagnetEligibility.isInNativeCooldown(level)
				|| !isPlayer && isInCooldown(level))
			return;
		boolean moved = RemoteMagnetService.tick(this, entity, level, pos);
		// Both branches get the same cooldown here, even though the player branch above tests the
		// native cooldown instead.
		setCooldown(level, moved ? ACTIVE_COOLDOWN_TICKS : IDLE_COOLDOWN_TICKS);
	}
}
