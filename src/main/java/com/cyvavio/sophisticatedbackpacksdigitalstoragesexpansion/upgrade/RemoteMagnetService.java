/*
 * Pulls dropped item entities near a storage into a linked remote storage and the local backpack
 * inventory. tick gathers live item entities within the wrapper's range, nearest first, and
 * simulates routing for each one before doing the real insert. An item moves only if the
 * simulation accepts part of it and the entity is unchanged by then. DestinationItemFilter picks
 * the order from the wrapper's source priority, and real inserts go through the wrapper's delivery
 * journal.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.ItemEntityPickupDelayAccessor;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemInsertion;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;

final class RemoteMagnetService {
	private RemoteMagnetService() {
	}

	static boolean tick(RemoteMagnetUpgradeWrapper wrapper, Entity sourceEntity, Level level, BlockPos pos) {
		// Stops early on the client, when the upgrade is disabled, while an earlier delivery is
		// still pending, or when the wrapper is no longer in its storage's upgrade slots.
		if (level.isClientSide() || !wrapper.isEnabled() || wrapper.hasPendingDelivery() || !isInstalled(wrapper)) {
			return false;
		}

		ServerPlayer player = interactingPlayer(sourceEntity, level, pos);
		if (player == null) {
			return false;
		}

		LocalItemAccess backpack = LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing());
		// A null source entity means the storage is not carried, so its location is the block
		// center. Otherwise the storage is treated as carried by the player.
		SourceLocation source = sourceEntity == null
				? new SourceLocation(level.dimension(), Vec3.atCenterOf(pos))
				: SourceLocation.carriedBy(player);
		StorageConnection connection = StorageAdapterRegistry.connect(
				player,
				wrapper.getEndpoint(),
				source,
				StorageOperation.INSERT
		);
		// Remote stays null when the connection has no target. insertRemote then returns every
		// offer untouched, so only the backpack can take items.
		StorageTarget remote = connection.target().orElse(null);

		Vec3 center = Vec3.atCenterOf(pos);
		AABB search = new AABB(pos).inflate(wrapper.getRange());
		List<ItemEntity> candidates = level.getEntitiesOfClass(
						ItemEntity.class,
						search,
						candidate -> candidate.isAlive() && !candidate.getItem().isEmpty()
				)
				.stream()
				.sorted(Comparator.comparingDouble((ItemEntity candidate) -> candidate.position().distanceToSqr(center))
						.thenComparingInt(Entity::getId))
				.toList();

		boolean movedAny = false;
		boolean machineContext = sourceEntity == null;
		for (ItemEntity entity : candidates) {
			// Stops once a delivery becomes pending during this pass, so the remaining items wait
			// for a later tick.
			if (wrapper.hasPendingDelivery()) {
				break;
			}
			if (!isStillEligible(entity, machineContext)) {
				continue;
			}

			ItemStack offered = entity.getItem().copy();
			// The simulation runs on a copy. The entity is skipped if nothing would be accepted
			// (for example a remainder of 3 for an offer of 3), if it lost eligibility meanwhile,
			// or if its stack no longer matches the offer.
			ItemStack simulatedRemainder = route(wrapper, player, backpack, remote, offered.copy(), true);
			if (simulatedRemainder.getCount() >= offered.getCount()
					|| !isStillEligible(entity, machineContext)
					|| !ItemStack.isSameItemSameComponents(entity.getItem(), offered)) {
				continue;
			}

			ItemStack remainder = route(wrapper, player, backpack, remote, entity.getItem().copy(), false);
			// If the real insert took nothing, the entity is left as it is. Otherwise it keeps
			// only the remainder: 64 offered and 40 accepted leaves 24, and an empty remainder
			// discards the entity.
			if (remainder.getCount() == entity.getItem().getCount()) {
				continue;
			}

			entity.setItem(remainder);
			if (remainder.isEmpty()) {
				entity.discard();
			}
			movedAny = true;
		}

		if (movedAny) {
			level.playSound(
					null,
					player.getX(),
					player.getY(),
					player.getZ(),
					SoundEvents.ITEM_PICKUP,
					SoundSource.PLAYERS,
					0.2F,
					1.0F
			);
		}
		return movedAny;
	}

	/**
	 * Empty offers return EMPTY at once. The simulation uses plain route, while the real pass uses
	 * routeDelivery with the delivery journal for the player's level.
	 */
	private static ItemStack route(
			RemoteMagnetUpgradeWrapper wrapper,
			ServerPlayer player,
			LocalItemAccess backpack,
			StorageTarget remote,
			ItemStack offered,
			boolean simulate
	) {
		if (offered.isEmpty()) {
			return ItemStack.EMPTY;
		}
		if (simulate) {
			return DestinationItemFilter.route(
					wrapper.getSourcePriority(),
					offered,
					stack -> insertRemote(wrapper, player, remote, stack, true),
					stack -> insertBackpack(wrapper, backpack, stack, true)
			);
		}
		return DestinationItemFilter.routeDelivery(
				wrapper.getSourcePriority(),
				offered,
				stack -> insertRemote(wrapper, player, remote, stack, false),
				stack -> insertBackpack(wrapper, backpack, stack, false),
				wrapper.deliveryJournal(player.level())
		);
	}

	private static ItemStack insertRemote(
			RemoteMagnetUpgradeWrapper wrapper,
			ServerPlayer player,
			StorageTarget remote,
			ItemStack offered,
			boolean simulate
	) {
		if (remote == null || offered.isEmpty()) {
			return offered;
		}
		// The guard stays open across both the filter check and the insert, blocking external
		// insertion into this storage while the remote is accessed.
		try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(wrapper.getStorageWrapper())) {
			if (!DestinationItemFilter.remote(wrapper.getFilterLogic(), remote, player, offered)) {
				return offered;
			}
			if (simulate) {
				int accepted = ItemInsertion.acceptedCount(offered, remote.simulateInsert(offered.copy(), player));
				return ItemInsertion.remainder(offered, accepted);
			}
			return remote.insert(offered.copy(), player);
		}
	}

	private static ItemStack insertBackpack(
			RemoteMagnetUpgradeWrapper wrapper,
			LocalItemAccess backpack,
			ItemStack offered,
			boolean simulate
	) {
		return DestinationItemFilter.local(wrapper.getFilterLogic(), offered)
				? backpack.insertItem(offered.copy(), simulate)
				: offered;
	}

	/**
	 * An entity is rejected if it is dead or empty, has a pickup delay of Short.MAX_VALUE, or
	 * matches any magnet prevention checker. A PreventRemoteMovement tag blocks it unless this is
	 * a machine context and AllowMachineRemoteMovement is also present.
	 */
	private static boolean isStillEligible(ItemEntity entity, boolean machineContext) {
		int pickupDelay = ((ItemEntityPickupDelayAccessor) entity).sophisticatedBackpackIsAddon$getPickupDelay();
		if (!entity.isAlive() || entity.getItem().isEmpty() || pickupDelay == Short.MAX_VALUE || RemoteMagnetEligibility.isBlocked(entity)) {
			return false;
		}
		CompoundTag persistentData = entity.getPersistentData();
		return !persistentData.contains("PreventRemoteMovement")
				|| machineContext && persistentData.contains("AllowMachineRemoteMovement");
	}

	static ServerPlayer interactingPlayer(Entity entity, Level level, BlockPos pos) {
		if (entity instanceof ServerPlayer player) {
			return validPlayer(player) ? player : null;
		}
		// For an uncarried storage, picks the closest valid player inside the box around pos grown
		// by three blocks who is also allowed to interact at pos.
		if (entity == null && level instanceof ServerLevel serverLevel) {
			AABB search = new AABB(pos).inflate(3);
			return serverLevel.players().stream()
					.filter(RemoteMagnetService::validPlayer)
					.filter(player -> search.contains(player.position()))
					.filter(player -> WorldHelper.playerMayInteract(player, pos))
					.min(Comparator.comparingDouble(player -> player.position().distanceToSqr(Vec3.atCenterOf(pos))))
					.orElse(null);
		}
		return null;
	}

	private static boolean validPlayer(ServerPlayer player) {
		return !(player instanceof FakePlayer) && player.isAlive() && !player.isSpectator();
	}

	private static boolean isInstalled(RemoteMagnetUpgradeWrapper wrapper) {
		return wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper);
	}
}
