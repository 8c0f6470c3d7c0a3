/*
 * Runs one tick of a remote pump upgrade on behalf of a server player. It picks the player and a
 * source location, then builds a PumpStorageRouter over the connected endpoint and the backpack's
 * own fluid handler. It tries held containers, then world blocks, then adjacent fluid handlers,
 * and stops at the first that moves fluid, setting a cooldown to match. Fluid taken from a source
 * but not yet delivered is stored on the upgrade as a pending reservation through persist. Later
 * ticks run recover on that reservation before any new transfer.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.DeliveryDiagnostics;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidDelivery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidTransferGuard;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalFluidAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.PumpFluidHandlerFacade;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.PumpStorageRouter;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.PumpTransferService;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.fluids.capability.wrappers.BucketPickupHandlerWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;
import org.jetbrains.annotations.Nullable;

final class PumpService {
	private PumpService() {}

	/**
	 * Cooldowns are 40 ticks when nothing can run, 5 after a recovery attempt, 3 after a hand
	 * transfer, the transferWorld value for world work, and 20 for adjacent handlers. Every early
	 * return inside the try block skips the no-action cooldown at the end.
	 */
	static void tick(RemotePumpUpgradeWrapper wrapper, @Nullable Entity context, Level level, BlockPos pos) {
		// Returns without setting any cooldown when this wrapper is no longer in its storage's
		// upgrade slots, or when the reservation is IN_FLIGHT. That is the state set by the
		// callbacks given to PumpTransferService and FluidDelivery.
		if (!isInstalled(wrapper) || PumpReservation.state(wrapper.getUpgradeStack()).orElse(null) == PumpReservation.State.IN_FLIGHT)
			return;

		ServerPlayer player = interactingPlayer(context, level, pos).orElse(null);
		if (player == null) {
			wrapper.setOperationCooldown(level, 40, false);
			return;
		}

		// The entity's position is used when there is a context entity; otherwise the centre of
		// the block is used.
		SourceLocation sourceLocation = context == null ? new SourceLocation(level.dimension(), Vec3.atCenterOf(pos)) :
				new SourceLocation(level.dimension(), context.position());
		UUID contentsUuid = wrapper.getStorageWrapper().getContentsUuid().orElse(null);
		// External access to this backpack's fluids is blocked while the pump works on it
		try (@Nullable FluidTransferGuard ignored = contentsUuid == null ? null : FluidTransferGuard.blockExternalAccess(contentsUuid)) {
			// A pending reservation always blocks new transfers. Recovery gets a short 5-tick
			// retry whether or not it delivered anything.
			if (wrapper.hasPendingReservation()) {
				recover(wrapper, player, level, sourceLocation);
				wrapper.setOperationCooldown(level, 5, false);
				return;
			}
			if (!wrapper.isEnabled()) {
				wrapper.setOperationCooldown(level, 40, false);
				return;
			}

			// INSERT is requested in input mode because fluid flows into storage; EXTRACT is
			// requested in output mode.
			FluidStorageConnection connection = FluidStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), sourceLocation,
					wrapper.isInput() ? FluidStorageAccess.INSERT : FluidStorageAccess.EXTRACT);
			if (connection.status() == FluidStorageConnection.Status.UNSUPPORTED_FLUIDS) {
				wrapper.setOperationCooldown(level, 40, false);
				return;
			}
			// With no connection target, remote is null and the router works only on local
			// storage.
			IFluidHandler local = LocalFluidAccess.of(wrapper.getStorageWrapper().getFluidHandler().orElse(null));
			@Nullable IFluidHandler remote = connection.target().map(target -> new PumpFluidHandlerFacade(target, player,
					wrapper.isInput() ? PumpFluidHandlerFacade.Direction.HANDLER_TO_NETWORK : PumpFluidHandlerFacade.Direction.NETWORK_TO_HANDLER)).orElse(null);
			PumpStorageRouter storage = new PumpStorageRouter(remote, local, wrapper.getSourcePriority() == SourcePriority.NETWORK_FIRST);
			// The lambda reads usedRemoteExtraction when the callback fires, so it reflects the
			// extraction that actually happened.
			storage.onExtraction(pending -> persist(wrapper, pending, storage.usedRemoteExtraction(), level));
			if (!storage.isAvailable()) {
				wrapper.setOperationCooldown(level, 40, false);
				return;
			}

			if (wrapper.shouldInteractWithHand() && transferHand(wrapper, player, storage, level)) {
				wrapper.setOperationCooldown(level, 3, true);
				return;
			}
			if (wrapper.shouldInteractWithWorld()) {
				int cooldown = transferWorld(wrapper, player, storage, level, pos);
				if (cooldown > 0) {
					wrapper.setOperationCooldown(level, cooldown, false);
					return;
				}
			}
			if (wrapper.shouldInteractWithFluidHandlers() && transferAdjacent(wrapper, player, storage, level, pos)) {
				wrapper.setOperationCooldown(level, 20, false);
				return;
			}
		}
		wrapper.setOperationCooldown(level, wrapper.getNoActionCooldown(level), false);
	}

	/**
	 * A ServerPlayer context is returned as-is when valid, with no distance or permission check,
	 * and an invalid one yields empty without searching. Any other context searches a 7-block box
	 * around pos for valid players who may interact there. The player nearest the block centre is
	 * picked.
	 */
	private static Optional<ServerPlayer> interactingPlayer(@Nullable Entity context, Level level, BlockPos pos) {
		if (context instanceof ServerPlayer player)
			return validPlayer(player) ? Optional.of(player) : Optional.empty();
		AABB search = new AABB(pos).inflate(3);
		return level.players().stream()
				.filter(ServerPlayer.class::isInstance)
				.map(ServerPlayer.class::cast)
				.filter(PumpService::validPlayer)
				.filter(candidate -> search.contains(candidate.position()))
				.filter(candidate -> WorldHelper.playerMayInteract(candidate, pos))
				.min(Comparator.comparingDouble(candidate -> candidate.position().distanceToSqr(Vec3.atCenterOf(pos))));
	}

	private static boolean validPlayer(ServerPlayer player) {
		return !(player instanceof FakePlayer) && player.isAlive() && !player.isSpectator();
	}

	/**
	 * The main hand is tried before the off hand, and the first success ends the method. A
	 * one-item copy is handled, so a stack of, say, 3 empty buckets fills only one per call. The
	 * remaining 2 stay in the hand, and the filled bucket goes to the inventory, or is dropped
	 * when the inventory is full.
	 */
	private static boolean transferHand(RemotePumpUpgradeWrapper wrapper, ServerPlayer player, PumpStorageRouter storage, Level level) {
		for (InteractionHand hand : List.of(InteractionHand.MAIN_HAND, InteractionHand.OFF_HAND)) {
			ItemStack stack = player.getItemInHand(hand);
			if (stack.isEmpty() || isOwnBackpack(wrapper, stack))
				continue;
			Optional<IFluidHandlerItem> optionalHandler = FluidUtil.getFluidHandler(stack.copyWithCount(1));
			if (optionalHandler.isEmpty())
				continue;
			IFluidHandlerItem handler = optionalHandler.get();
			if (transfer(wrapper, player, level, handler, storage, wrapper.getMaxInputOutput(), 1)) {
				ItemStack container = handler.getContainer();
				if (stack.getCount() == 1)
					player.setItemInHand(hand, container);
				else {
					stack.shrink(1);
					if (!container.isEmpty() && !player.getInventory().add(container))
						player.drop(container, false);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by identity or by equal storage UUID component, so the backpack never pumps into or
	 * out of itself.
	 */
	private static boolean isOwnBackpack(RemotePumpUpgradeWrapper wrapper, ItemStack stack) {
		if (stack == wrapper.getStorageWrapper().getWrappedStorageStack())
			return true;
		Optional<UUID> contentsUuid = wrapper.getStorageWrapper().getContentsUuid();
		return contentsUuid.filter(uuid -> uuid.equals(stack.get(ModCoreDataComponents.STORAGE_UUID))).isPresent();
	}

	/**
	 * Input mode returns the pickup cooldown; output mode returns 20 after a placement attempt, or
	 * 0 when nothing was tried.
	 */
	private static int transferWorld(RemotePumpUpgradeWrapper wrapper, ServerPlayer player, PumpStorageRouter storage, Level level, BlockPos pos) {
		return wrapper.isInput() ? pickUpWorldSource(wrapper, player, storage, level, pos) : (placeIntoWorld(wrapper, player, storage, level, pos) ? 20 : 0);
	}

	/**
	 * Offsets are scanned nearest first, and only source blocks in loaded chunks the player may
	 * modify are used. BucketPickup blocks are wrapped; other blocks use their unsided fluid
	 * capability. Minimum and maximum are both 1000, so only a whole block's worth is moved.
	 */
	private static int pickUpWorldSource(RemotePumpUpgradeWrapper wrapper, ServerPlayer player, PumpStorageRouter storage, Level level, BlockPos origin) {
		for (BlockPos target : PumpWorldTargets.pickup(origin)) {
			if (!level.hasChunkAt(target) || !WorldHelper.playerMayInteract(player, target))
				continue;
			FluidState state = level.getFluidState(target);
			if (state.isEmpty() || !state.isSource())
				continue;
			Block block = level.getBlockState(target).getBlock();
			IFluidHandler targetHandler = block instanceof BucketPickup bucket
					? new BucketPickupHandlerWrapper(player, bucket, level, target)
					: FluidUtil.getFluidHandler(level, target, null).orElse(null);
			if (targetHandler == null || !transfer(wrapper, player, level, targetHandler, storage, 1000, 1000))
				continue;
			return PumpWorldTargets.pickupCooldown(origin, target);
		}
		return 0;
	}

	/**
	 * Only whole 1000-unit stacks that pass the filter and can be encoded are candidates. Every
	 * neighbour except the one above is tried, and the first candidate whose fluid type may be
	 * placed at that block is drained.
	 */
	private static boolean placeIntoWorld(RemotePumpUpgradeWrapper wrapper, ServerPlayer player, PumpStorageRouter storage, Level level, BlockPos origin) {
		List<FluidStack> candidates = PumpTransferService.candidates(storage, 1000, stack ->
						stack.getAmount() == 1000
								&& matches(wrapper, stack)
								&& PumpReservation.canEncode(stack, player.registryAccess()));
		for (Direction direction : Direction.values()) {
			if (direction == Direction.UP)
				continue;
			BlockPos target = origin.relative(direction);
			if (!level.hasChunkAt(target) || !WorldHelper.playerMayInteract(player, target)
					|| !PumpWorldTargets.canPlace(level.getBlockState(target)))
				continue;
			for (FluidStack candidate : candidates) {
				if (!candidate.getFluidType().canBePlacedInLevel(level, target, candidate))
					continue;
				FluidStack extracted = storage.drain(candidate.copy(), IFluidHandler.FluidAction.EXECUTE);
				if (extracted.isEmpty())
					continue;
				// The drained fluid is recorded as a reservation before placing, while it is
				// neither in storage nor in the world.
				persist(wrapper, extracted, storage.usedRemoteExtraction(), level);
				// A partial drain is never placed; it is marked RECOVERING so recover returns it
				// on the next tick.
				if (extracted.getAmount() != 1000) {
					wrapper.setPendingState(PumpReservation.State.RECOVERING);
					return true;
				}
				ReservationFluidHandler handler = new ReservationFluidHandler(extracted);
				// The placement result is ignored; what matters is how much the handler still
				// holds. That remainder is persisted, so an empty remainder clears the reservation
				// and leftover fluid stays pending for recovery.
				FluidUtil.tryPlaceFluid(player, level, InteractionHand.MAIN_HAND, target, handler, extracted.copy());
				persist(wrapper, handler.contents, storage.usedRemoteExtraction(), level);
				if (wrapper.hasPendingReservation())
					wrapper.setPendingState(PumpReservation.State.RECOVERING);
				// Returns true once anything was drained, even if placement failed, so the 20-tick
				// cooldown applies.
				return true;
			}
		}
		return false;
	}

	/**
	 * A one-tank, drain-only handler over a copy of the reserved fluid with 1000 capacity. Because
	 * fill and isFluidValid refuse everything, tryPlaceFluid can only take from it. Executed
	 * drains shrink contents, which placeIntoWorld reads back afterwards.
	 */
	private static final class ReservationFluidHandler implements IFluidHandler {
		private FluidStack contents;

		private ReservationFluidHandler(FluidStack contents) {
			this.contents = contents.copy();
		}

		@Override
		public int getTanks() {
			return 1;
		}

		@Override
		public FluidStack getFluidInTank(int tank) {
			return tank == 0 ? contents.copy() : FluidStack.EMPTY;
		}

		@Override
		public int getTankCapacity(int tank) {
			return tank == 0 ? 1000 : 0;
		}

		@Override
		public boolean isFluidValid(int tank, FluidStack stack) {
			return false;
		}

		@Override
		public int fill(FluidStack resource, FluidAction action) {
			return 0;
		}

		@Override
		public FluidStack drain(FluidStack resource, FluidAction action) {
			// Draining by stack requires the same fluid and components; any mismatch returns
			// EMPTY.
			if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(contents, resource))
				return FluidStack.EMPTY;
			return drain(resource.getAmount(), action);
		}

		@Override
		public FluidStack drain(int maxDrain, FluidAction action) {
			// Negative requests clamp to 0. For example, with 1000 held and a request of 1500,
			// 1000 is returned, and SIMULATE leaves contents unchanged.
			int drained = Math.min(Math.max(0, maxDrain), contents.getAmount());
			if (drained == 0)
				return FluidStack.EMPTY;
			FluidStack result = contents.copyWithAmount(drained);
			if (action.execute())
				contents.shrink(drained);
			return result;
		}
	}

	/**
	 * The handler is queried on the face pointing back at the pump, and the first of the six
	 * neighbours that transfers anything wins.
	 */
	private static boolean transferAdjacent(RemotePumpUpgradeWrapper wrapper, ServerPlayer player, PumpStorageRouter storage, Level level, BlockPos pos) {
		for (Direction direction : Direction.values()) {
			BlockPos target = pos.relative(direction);
			if (!level.hasChunkAt(target) || !WorldHelper.playerMayInteract(player, target))
				continue;
			Optional<IFluidHandler> optionalHandler = FluidUtil.getFluidHandler(level, target, direction.getOpposite());
			if (optionalHandler.isEmpty())
				continue;
			if (transfer(wrapper, player, level, optionalHandler.get(), storage, wrapper.getMaxInputOutput(), 1))
				return true;
		}
		return false;
	}

	/**
	 * Input mode moves fluid from the external handler into storage; output mode moves it the
	 * other way. For the reservation, remote origin means the router has a remote target when
	 * inputting, or that the extraction came from the remote when outputting.
	 */
	private static boolean transfer(RemotePumpUpgradeWrapper wrapper, ServerPlayer player, Level level, IFluidHandler external, PumpStorageRouter storage, int maxAmount, int minAmount) {
		IFluidHandler source = wrapper.isInput() ? external : storage;
		IFluidHandler destination = wrapper.isInput() ? storage : external;
		return PumpTransferService.transfer(source, destination, maxAmount, minAmount,
				stack -> matches(wrapper, stack) && PumpReservation.canEncode(stack, player.registryAccess()),
				pending -> persist(wrapper, pending, wrapper.isInput() ? storage.hasRemote() : storage.usedRemoteExtraction(), level),
				wrapper.isInput(),
				() -> wrapper.setPendingState(PumpReservation.State.IN_FLIGHT),
				DeliveryDiagnostics.endpoint(wrapper.getUpgradeStack()));
	}

	/**
	 * An empty pending stack clears the reservation. If a reservation existed before the call, the
	 * state is set to RECOVERING after reserveFluid, so an update keeps it marked for recovery.
	 */
	private static void persist(RemotePumpUpgradeWrapper wrapper, FluidStack pending, boolean remoteOrigin, Level level) {
		if (pending.isEmpty())
			wrapper.clearPendingFluid();
		else {
			boolean recovering = wrapper.hasPendingReservation();
			wrapper.reserveFluid(pending, remoteOrigin, level);
			if (recovering)
				wrapper.setPendingState(PumpReservation.State.RECOVERING);
		}
	}

	private static boolean matches(RemotePumpUpgradeWrapper wrapper, FluidStack stack) {
		return wrapper.getFluidFilterLogic().fluidMatches(stack);
	}

	/**
	 * An empty pending fluid is only marked RECOVERING. The remote endpoint is used only when the
	 * fluid came from it, and the router tries the remote before local storage. Each remainder is
	 * persisted. When the outcome is certain but fluid is still pending, the reservation is marked
	 * RECOVERING for another attempt.
	 */
	private static void recover(RemotePumpUpgradeWrapper wrapper, ServerPlayer player, Level level, SourceLocation source) {
		FluidStack pending = wrapper.getPendingFluid(level);
		if (pending.isEmpty()) {
			wrapper.setPendingState(PumpReservation.State.RECOVERING);
			return;
		}
		FluidStorageConnection connection = FluidStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), source, FluidStorageAccess.INSERT);
		// Unsupported fluids leave the reservation untouched until a later tick.
		if (connection.status() == FluidStorageConnection.Status.UNSUPPORTED_FLUIDS)
			return;
		@Nullable IFluidHandler remote = wrapper.pendingFluidHasRemoteOrigin()
				? connection.target().map(target -> new PumpFluidHandlerFacade(target, player,
				PumpFluidHandlerFacade.Direction.HANDLER_TO_NETWORK)).orElse(null)
				: null;
		IFluidHandler local = LocalFluidAccess.of(wrapper.getStorageWrapper().getFluidHandler().orElse(null));
		boolean remoteOrigin = wrapper.pendingFluidHasRemoteOrigin();
		var result = FluidDelivery.fill(new PumpStorageRouter(remote, local, true), pending,
				remainder -> persist(wrapper, remainder, remoteOrigin, level),
				() -> wrapper.setPendingState(PumpReservation.State.IN_FLIGHT),
				DeliveryDiagnostics.endpoint(wrapper.getUpgradeStack()));
		if (!result.uncertain() && wrapper.hasPendingReservation())
			wrapper.setPendingState(PumpReservation.State.RECOVERING);
	}

	/**
	 * Checks whether this exact wrapper instance is still among the upgrade handler's slot
	 * wrappers.
	 */
	private static boolean isInstalled(RemotePumpUpgradeWrapper wrapper) {
		return wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper);
	}
}
