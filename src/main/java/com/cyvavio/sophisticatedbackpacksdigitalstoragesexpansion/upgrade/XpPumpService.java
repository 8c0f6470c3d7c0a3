/*
 * Moves player experience between a player and XP fluid, held either in a remote fluid storage
 * reached through an adapter connection or in the backpack's own fluid handler, with the
 * bookkeeping counting 20 mB per point. tick drives the automatic pump and the store/take entry
 * points drive manual requests; both funnel into storePoints or takePoints, which try the two
 * storages in source-priority order. Fluid pulled out for granting or mending is first reserved on
 * the wrapper, and any part that cannot become whole points is pushed back through recover. While
 * a reservation exists, every entry point recovers it before starting new work, all inside a
 * FluidTransferGuard opened on the backpack's contents UUID when one exists.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.DeliveryDiagnostics;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageAmount;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageKey;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidStorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.FluidTransferGuard;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalFluidAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.xp.XpTransferPlanner;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.p3pp3rf1y.sophisticatedcore.init.ModFluids;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.AutomationDirection;
import net.p3pp3rf1y.sophisticatedcore.util.InventoryHelper;
import net.p3pp3rf1y.sophisticatedcore.util.XpHelper;

/**
 * Holds only constants and static helpers; the pending reservation, its state, cooldowns and
 * settings all live on the RemoteXpPumpUpgradeWrapper passed in.
 */
public final class XpPumpService {
	/**
	 * Cooldown set after a tick that reached the transfer logic, whether or not anything moved.
	 */
	private static final int COOLDOWN_TICKS = 5;
	/**
	 * Longer cooldown used when the pump cannot act: an invalid player, a disabled pump, or a
	 * storage connection reporting UNSUPPORTED_FLUIDS.
	 */
	private static final int PAUSED_COOLDOWN_TICKS = 40;

	private XpPumpService() {}

	/**
	 * One automatic pump step: recover any pending reservation, otherwise store or take points to
	 * move the player toward the wrapper's target level, then possibly mend one item.
	 */
	static void tick(RemoteXpPumpUpgradeWrapper wrapper, Entity entity, Level level, BlockPos pos) {
		if (!isInstalled(wrapper)) {
			return;
		}
		// Returns without setting any cooldown, so an IN_FLIGHT reservation makes every later tick
		// exit here until that state is changed.
		if (wrapper.getPendingState().orElse(null) == XpFluidReservation.State.IN_FLIGHT) {
			return;
		}
		// The pattern variable binds only when the entity is a ServerPlayer; FakePlayers, dead
		// players and spectators also pause the pump.
		if (!(entity instanceof ServerPlayer player) || !validPlayer(player)) {
			wrapper.setOperationCooldown(level, PAUSED_COOLDOWN_TICKS);
			return;
		}

		SourceLocation source = new SourceLocation(level.dimension(), entity.position());
		UUID contents = wrapper.getStorageWrapper().getContentsUuid().orElse(null);
		// Java accepts a null resource in try-with-resources and skips close for it, so storage
		// without a contents UUID runs unguarded.
		try (FluidTransferGuard ignored = contents == null ? null : FluidTransferGuard.blockExternalAccess(contents)) {
			// A pending reservation must be returned to storage before any new transfer starts
			if (wrapper.hasPendingReservation()) {
				recover(wrapper, player, level.registryAccess(), source);
				wrapper.setOperationCooldown(level, COOLDOWN_TICKS);
				return;
			}
			if (!wrapper.isEnabled()) {
				wrapper.setOperationCooldown(level, PAUSED_COOLDOWN_TICKS);
				return;
			}

			AutomationDirection direction = wrapper.getDirection();
			// Storing happens when the player is above the target level or exactly at it with
			// partial progress; e.g. target 30, player at level 30 with progress 0.5 stores that
			// progress down to level 30.
			boolean shouldStore = (direction == AutomationDirection.INPUT || direction == AutomationDirection.KEEP)
					&& (wrapper.getLevel() < player.experienceLevel
					|| (wrapper.getLevel() == player.experienceLevel && player.experienceProgress > 0f));
			// Taking needs the player strictly below the target; a KEEP pump checks storing first,
			// so at most one direction runs per tick.
			boolean shouldTake = (direction == AutomationDirection.OUTPUT || direction == AutomationDirection.KEEP)
					&& wrapper.getLevel() > player.experienceLevel;

			if (shouldStore) {
				long pointsToStore = pointsToStoreForLevel(player, wrapper.getLevel());
				if (pointsToStore > 0) {
					FluidStorageConnection conn = FluidStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), source, FluidStorageAccess.INSERT);
					if (conn.status() == FluidStorageConnection.Status.UNSUPPORTED_FLUIDS) {
						wrapper.setOperationCooldown(level, PAUSED_COOLDOWN_TICKS);
						return;
					}
					// deductPoints receives positive point counts and removes them by giving a
					// negative amount, so the player loses exactly what the storage accepted.
					storePoints(wrapper, player, conn.target().orElse(null), localFluidHandler(wrapper), pointsToStore,
							pts -> player.giveExperiencePoints(-pts));
				}
			} else if (shouldTake) {
				long pointsToTake = pointsToTakeForLevel(player, wrapper.getLevel());
				if (pointsToTake > 0) {
					FluidStorageConnection conn = FluidStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), source, FluidStorageAccess.EXTRACT);
					if (conn.status() == FluidStorageConnection.Status.UNSUPPORTED_FLUIDS) {
						wrapper.setOperationCooldown(level, PAUSED_COOLDOWN_TICKS);
						return;
					}
					takePoints(wrapper, player, level.registryAccess(), source, conn.target().orElse(null),
							localFluidHandler(wrapper), pointsToTake, player::giveExperiencePoints);
				}
			}

			// Mending is skipped when the store or take above left a reservation behind, so a new
			// extraction never overwrites an unrecovered one.
			if (!wrapper.hasPendingReservation() && wrapper.shouldMendItems() && Boolean.TRUE.equals(wrapper.getXpPumpUpgradeConfig().mendingOn.get())) {
				mendRandomItem(wrapper, player, level.registryAccess(), source);
			}
		}
		wrapper.setOperationCooldown(level, COOLDOWN_TICKS);
	}

	static void storeLevels(RemoteXpPumpUpgradeWrapper wrapper, UpgradeOperationContext context) {
		// Target level is the current level minus the configured step, floored at 0; e.g. level 12
		// with a step of 5 stores down to level 7.
		int targetLevel = Math.max(0, context.player().experienceLevel - wrapper.getLevelsToStore());
		runManualStore(wrapper, context, pointsToStoreForLevel(context.player(), targetLevel));
	}

	static void storeAll(RemoteXpPumpUpgradeWrapper wrapper, UpgradeOperationContext context) {
		// Stores the player's whole total as computed by playerTotalExperienceLong, not just whole
		// levels.
		runManualStore(wrapper, context, playerTotalExperienceLong(context.player()));
	}

	static void takeLevels(RemoteXpPumpUpgradeWrapper wrapper, UpgradeOperationContext context) {
		// Target level is the current level plus the configured step; the amount is then what the
		// player lacks to reach it.
		int targetLevel = Math.max(0, context.player().experienceLevel + wrapper.getLevelsToTake());
		runManualTake(wrapper, context, pointsToTakeForLevel(context.player(), targetLevel));
	}

	static void takeAll(RemoteXpPumpUpgradeWrapper wrapper, UpgradeOperationContext context) {
		// Requests an effectively unlimited amount; dividing by 20 keeps points × 20 within a
		// long.
		runManualTake(wrapper, context, Long.MAX_VALUE / XpTransferPlanner.MB_PER_XP);
	}

	/**
	 * Manual store: same guards and recovery order as tick but with no cooldowns, and a pending
	 * reservation is recovered instead of storing anything this call.
	 */
	private static void runManualStore(RemoteXpPumpUpgradeWrapper wrapper, UpgradeOperationContext context, long points) {
		ServerPlayer player = context.player();
		if (!validPlayer(player) || !isInstalled(wrapper) || !wrapper.isEnabled()) {
			return;
		}
		if (wrapper.getPendingState().orElse(null) == XpFluidReservation.State.IN_FLIGHT) {
			return;
		}
		HolderLookup.Provider registries = player.level().registryAccess();
		UUID contents = wrapper.getStorageWrapper().getContentsUuid().orElse(null);
		try (FluidTransferGuard ignored = contents == null ? null : FluidTransferGuard.blockExternalAccess(contents)) {
			if (wrapper.hasPendingReservation()) {
				recover(wrapper, player, registries, context.source());
				return;
			}
			// Zero or negative requests, e.g. a player with no experience, return after recovery
			// checks without connecting to storage.
			if (points <= 0) {
				return;
			}
			FluidStorageConnection conn = FluidStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), context.source(), FluidStorageAccess.INSERT);
			if (conn.status() == FluidStorageConnection.Status.UNSUPPORTED_FLUIDS) {
				return;
			}
			storePoints(wrapper, player, conn.target().orElse(null), localFluidHandler(wrapper), points, pts -> player.giveExperiencePoints(-pts));
		}
	}

	private static void runManualTake(RemoteXpPumpUpgradeWrapper wrapper, UpgradeOperationContext context, long points) {
		ServerPlayer player = context.player();
		if (!validPlayer(player) || !isInstalled(wrapper) || !wrapper.isEnabled()) {
			return;
		}
		if (wrapper.getPendingState().orElse(null) == XpFluidReservation.State.IN_FLIGHT) {
			return;
		}
		HolderLookup.Provider registries = player.level().registryAccess();
		UUID contents = wrapper.getStorageWrapper().getContentsUuid().orElse(null);
		try (FluidTransferGuard ignored = contents == null ? null : FluidTransferGuard.blockExternalAccess(contents)) {
			if (wrapper.hasPendingReservation()) {
				recover(wrapper, player, registries, context.source());
				return;
			}
			if (points <= 0) {
				return;
			}
			FluidStorageConnection conn = FluidStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), context.source(), FluidStorageAccess.EXTRACT);
			if (conn.status() == FluidStorageConnection.Status.UNSUPPORTED_FLUIDS) {
				return;
			}
			takePoints(wrapper, player, registries, context.source(), conn.target().orElse(null), localFluidHandler(wrapper), points, player::giveExperiencePoints);
		}
	}

	/**
	 * Converts the request to mB and fills the two storages in priority order, returning the
	 * points actually stored; deduction happens per accepted chunk inside the helpers.
	 */
	static long storePoints(RemoteXpPumpUpgradeWrapper wrapper, ServerPlayer player, FluidStorageTarget remote,
			IFluidHandler local, long pointsToStore, IntConsumer deductPoints) {
		long remainingMb = XpTransferPlanner.pointsToMb(pointsToStore);
		// Under 20 mB cannot hold one whole point, so nothing is attempted.
		if (remainingMb < XpTransferPlanner.MB_PER_XP) {
			return 0L;
		}
		boolean networkFirst = wrapper.getSourcePriority() == SourcePriority.NETWORK_FIRST;
		long totalStoredPoints = 0L;
		// Two passes: remote and local storage, in the order given by the source priority
		for (int pass = 0; pass < 2 && remainingMb >= XpTransferPlanner.MB_PER_XP; pass++) {
			// Parses as (pass == 0) == networkFirst: with NETWORK_FIRST pass 0 uses remote and
			// pass 1 local; otherwise the order flips. A missing storage (null) makes its pass do
			// nothing.
			boolean useRemote = pass == 0 == networkFirst;
			if (useRemote && remote != null) {
				long stored = storeIntoRemote(remote, player, remainingMb, deductPoints);
				totalStoredPoints += stored;
				// Each stored point accounts for 20 mB, so the second pass only gets what the
				// first could not place.
				remainingMb -= stored * XpTransferPlanner.MB_PER_XP;
			} else if (!useRemote && local != null) {
				long stored = storeIntoLocal(local, remainingMb, deductPoints);
				totalStoredPoints += stored;
				remainingMb -= stored * XpTransferPlanner.MB_PER_XP;
			}
		}
		return totalStoredPoints;
	}

	/**
	 * Inserts into the remote storage, preferring XP fluid types it already holds so they merge,
	 * then falling back to XP_STILL; returns points stored.
	 */
	private static long storeIntoRemote(FluidStorageTarget remote, ServerPlayer player, long remainingMb, IntConsumer deductPoints) {

		List<FluidStorageKey> candidates = new ArrayList<>();
		List<XpTransferPlanner.FluidCandidate<FluidStorageKey>> existing = new ArrayList<>();
		List<FluidStorageAmount> available = remote.getAvailableFluids(player);
		for (int i = 0; i < available.size(); i++) {
			FluidStorageAmount entry = available.get(i);
			if (isExperienceFluid(entry.key().toStack(1))) {
				existing.add(new XpTransferPlanner.FluidCandidate<>(entry.key(), entry.amountMb(), i));
			}
		}
		// Only XP fluids are kept; the planner decides their order, and the list index is passed
		// so equal candidates can keep their listed position.
		for (XpTransferPlanner.FluidCandidate<FluidStorageKey> ordered : XpTransferPlanner.orderExistingXpFluidsForCombine(existing)) {
			candidates.add(ordered.key());
		}
		FluidStorageKey xpStillKey = FluidStorageKey.of(new FluidStack(ModFluids.XP_STILL.get(), 1));
		// XP_STILL is tried last unless it already appears among the existing fluids, so it is
		// never offered twice.
		if (!candidates.contains(xpStillKey)) candidates.add(xpStillKey);
		long totalPointsStored = 0L;
		// Working in whole-point multiples of 20 mB means every accepted amount converts to points
		// without a remainder.
		long leftMb = XpTransferPlanner.alignDownToPointMb(remainingMb);
		for (FluidStorageKey key : candidates) {
            while (leftMb >= XpTransferPlanner.MB_PER_XP) {
				int chunkMb = XpTransferPlanner.nextChunkMb(leftMb);
				if (chunkMb <= 0) break;
				long simulated = remote.simulateInsert(key.toStack(chunkMb), player);
                // The offer is the smaller of the chunk and what the simulation says fits, rounded
                // down to whole points; below 20 mB this fluid type is abandoned for the next
                // candidate.
                int alignedOffer = XpTransferPlanner.alignDownToPointMb((int) Math.min(chunkMb, simulated));
                if (alignedOffer < XpTransferPlanner.MB_PER_XP) break;
				FluidStack remainder = remote.insert(key.toStack(alignedOffer), player);
                // The actual insert may accept less than simulated; the returned remainder is
                // subtracted to get the true amount moved.
                int acceptedMb = alignedOffer - (remainder.isEmpty() ? 0 : remainder.getAmount());
				int acceptedPoints = (int) XpTransferPlanner.mbToWholePoints(acceptedMb);
                if (acceptedPoints <= 0) break;
				deductPoints.accept(acceptedPoints);
				totalPointsStored += acceptedPoints;
                leftMb -= acceptedPoints * XpTransferPlanner.MB_PER_XP;
                // A partial accept or a simulation under the chunk size means this fluid type is
                // full, so the loop moves to the next candidate instead of retrying.
                if (acceptedMb < alignedOffer || simulated < chunkMb) break;
			}
		}
		return totalPointsStored;
	}

	/**
	 * Local counterpart of storeIntoRemote, reading the backpack tanks directly and using
	 * IFluidHandler fill results as the accepted amount.
	 */
	private static long storeIntoLocal(IFluidHandler local, long remainingMb, IntConsumer deductPoints) {
		List<FluidStack> candidates = new ArrayList<>();
		List<XpTransferPlanner.FluidCandidate<FluidStack>> existing = new ArrayList<>();
		for (int tank = 0; tank < local.getTanks(); tank++) {
			FluidStack stack = local.getFluidInTank(tank);
			if (!stack.isEmpty() && isExperienceFluid(stack)) {
				// A 1 mB copy serves as the fluid-and-components key; the tank amount feeds the
				// planner's ordering.
				existing.add(new XpTransferPlanner.FluidCandidate<>(stack.copyWithAmount(1), stack.getAmount(), tank));
			}
		}
		for (XpTransferPlanner.FluidCandidate<FluidStack> ordered : XpTransferPlanner.orderExistingXpFluidsForCombine(existing)) {
			candidates.add(ordered.key());
		}
		FluidStack xpStill = new FluidStack(ModFluids.XP_STILL.get(), 1);
		// XP_STILL is matched by fluid and data components, so a component-tagged XP_STILL already
		// in a tank does not stop a plain XP_STILL candidate being added.
		if (candidates.stream().noneMatch(c -> FluidStack.isSameFluidSameComponents(c, xpStill))) {
			candidates.add(xpStill);
		}
		long totalPointsStored = 0L;
		long leftMb = XpTransferPlanner.alignDownToPointMb(remainingMb);
		for (FluidStack unit : candidates) {
            while (leftMb >= XpTransferPlanner.MB_PER_XP) {
				int chunkMb = XpTransferPlanner.nextChunkMb(leftMb);
				if (chunkMb <= 0) break;
				int simulated = local.fill(unit.copyWithAmount(chunkMb), IFluidHandler.FluidAction.SIMULATE);
                int alignedOffer = XpTransferPlanner.alignDownToPointMb(Math.min(chunkMb, simulated));
                if (alignedOffer < XpTransferPlanner.MB_PER_XP) break;
				int acceptedMb = local.fill(unit.copyWithAmount(alignedOffer), IFluidHandler.FluidAction.EXECUTE);
				int acceptedPoints = (int) XpTransferPlanner.mbToWholePoints(acceptedMb);
				if (acceptedPoints <= 0) break;
				deductPoints.accept(acceptedPoints);
				totalPointsStored += acceptedPoints;
                leftMb -= acceptedPoints * XpTransferPlanner.MB_PER_XP;
                if (acceptedMb < alignedOffer || simulated < chunkMb) break;
			}
		}
		return totalPointsStored;
	}

	/**
	 * Drains XP fluid from the two storages in priority order and grants whole points through
	 * grantPoints; stops as soon as a reservation is left unrecovered.
	 */
	static long takePoints(RemoteXpPumpUpgradeWrapper wrapper, ServerPlayer player, HolderLookup.Provider registries,
			SourceLocation source, FluidStorageTarget remote, IFluidHandler local, long pointsToTake, IntConsumer grantPoints) {
		long remainingMb = XpTransferPlanner.pointsToMb(pointsToTake);
		if (remainingMb < XpTransferPlanner.MB_PER_XP) {
			return 0L;
		}
		boolean networkFirst = wrapper.getSourcePriority() == SourcePriority.NETWORK_FIRST;
		long totalGrantedPoints = 0L;
        // A reservation still pending after the first pass means recovery could not finish, so the
        // second storage is not touched.
        for (int pass = 0; pass < 2 && remainingMb >= XpTransferPlanner.MB_PER_XP && !wrapper.hasPendingReservation(); pass++) {
			boolean useRemote = pass == 0 == networkFirst;
			if (useRemote && remote != null) {
				long granted = takeFromRemote(wrapper, player, registries, source, remote, remainingMb, grantPoints);
				totalGrantedPoints += granted;
				remainingMb -= granted * XpTransferPlanner.MB_PER_XP;
			} else if (!useRemote && local != null) {
				long granted = takeFromLocal(wrapper, player, registries, source, local, remainingMb, grantPoints);
				totalGrantedPoints += granted;
				remainingMb -= granted * XpTransferPlanner.MB_PER_XP;
			}
		}
		return totalGrantedPoints;
	}

	/**
	 * Pulls XP fluid from the remote storage in point-aligned chunks, reserving each extraction
	 * before granting so that an unconvertible remainder can be returned.
	 */
	private static long takeFromRemote(RemoteXpPumpUpgradeWrapper wrapper, ServerPlayer player, HolderLookup.Provider registries,
			SourceLocation source, FluidStorageTarget remote, long remainingMb, IntConsumer grantPoints) {
		long totalGrantedPoints = 0L;
		long leftMb = XpTransferPlanner.alignDownToPointMb(remainingMb);
		List<FluidStorageAmount> available = remote.getAvailableFluids(player);
		for (FluidStorageAmount entry : available) {
            if (leftMb < XpTransferPlanner.MB_PER_XP || wrapper.hasPendingReservation()) break;
            FluidStack unit = entry.key().toStack(1);
			// Fluids that cannot be encoded into a reservation are skipped, since their leftover
			// could not be recorded for recovery.
			if (!isExperienceFluid(unit) || !XpFluidReservation.canEncode(unit, registries)) continue;
			while (leftMb >= XpTransferPlanner.MB_PER_XP) {
				int chunkMb = XpTransferPlanner.nextChunkMb(leftMb);
				long simulated = remote.simulateExtract(entry.key(), chunkMb, player);
				int alignedRequest = XpTransferPlanner.alignDownToPointMb((int) Math.min(chunkMb, simulated));
                if (alignedRequest < XpTransferPlanner.MB_PER_XP) break;
				FluidStack extracted = remote.extract(entry.key(), alignedRequest, player);
				if (extracted.isEmpty()) break;
				int extractedMb = extracted.getAmount();
				// Reserve the extracted fluid so it can be recovered if it cannot be fully granted
				wrapper.reserveFluid(extracted, extractedMb, true, registries);
				// The reservation covers the whole extraction before any points are granted, so a
				// failure after this line still leaves the fluid recorded.
				int grantedPoints = (int) XpTransferPlanner.mbToWholePoints(extractedMb);
                if (grantedPoints > 0) {
					grantPoints.accept(grantedPoints);
					totalGrantedPoints += grantedPoints;
					leftMb -= grantedPoints * XpTransferPlanner.MB_PER_XP;
				}
				// Leftover is the part of the extraction not turned into points; with a 50 mB
				// extraction and 2 whole points, 10 mB remains to recover.
				long leftoverMb = extractedMb - grantedPoints * XpTransferPlanner.MB_PER_XP;
				if (leftoverMb <= 0) {
					wrapper.clearPendingFluid();
					// With nothing left over the reservation is cleared; another chunk is drawn
					// from the same fluid only if both the extraction and the simulation met the
					// full request.
					if (extractedMb >= alignedRequest && simulated >= chunkMb) continue;
					break;
				}
				// The reservation is shrunk to just the leftover, then recover tries to put it
				// back; any part still pending also ends the outer loop.
				wrapper.updatePendingAmount(leftoverMb);
				recover(wrapper, player, registries, source);
				break;
			}
		}
		return totalGrantedPoints;
	}

	/**
	 * Local counterpart of takeFromRemote walking the backpack tanks; a tank is skipped if empty,
	 * not XP fluid, or not encodable.
	 */
	private static long takeFromLocal(RemoteXpPumpUpgradeWrapper wrapper, ServerPlayer player, HolderLookup.Provider registries,
			SourceLocation source, IFluidHandler local, long remainingMb, IntConsumer grantPoints) {
		long totalGrantedPoints = 0L;
		long leftMb = XpTransferPlanner.alignDownToPointMb(remainingMb);
        for (int tank = 0; tank < local.getTanks() && leftMb >= XpTransferPlanner.MB_PER_XP && !wrapper.hasPendingReservation(); tank++) {
			FluidStack stack = local.getFluidInTank(tank);
			if (stack.isEmpty() || !isExperienceFluid(stack) || !XpFluidReservation.canEncode(stack, registries)) continue;
			FluidStack unit = stack.copyWithAmount(1);
            while (leftMb >= XpTransferPlanner.MB_PER_XP) {
				int chunkMb = XpTransferPlanner.nextChunkMb(leftMb);
				// Draining by a fluid stack limits the simulation to the same fluid and components
				// as the tank's contents.
				FluidStack simulated = local.drain(unit.copyWithAmount(chunkMb), IFluidHandler.FluidAction.SIMULATE);
				int alignedRequest = XpTransferPlanner.alignDownToPointMb(Math.min(chunkMb, simulated.getAmount()));
                if (alignedRequest < XpTransferPlanner.MB_PER_XP) break;
				FluidStack extracted = local.drain(unit.copyWithAmount(alignedRequest), IFluidHandler.FluidAction.EXECUTE);
				if (extracted.isEmpty()) break;
				int extractedMb = extracted.getAmount();
				wrapper.reserveFluid(extracted, extractedMb, false, registries);
				int grantedPoints = (int) XpTransferPlanner.mbToWholePoints(extractedMb);
                if (grantedPoints > 0) {
					grantPoints.accept(grantedPoints);
					totalGrantedPoints += grantedPoints;
					leftMb -= grantedPoints * XpTransferPlanner.MB_PER_XP;
				}
				long leftoverMb = extractedMb - grantedPoints * XpTransferPlanner.MB_PER_XP;
				if (leftoverMb <= 0) {
					wrapper.clearPendingFluid();
					if (extractedMb >= alignedRequest && simulated.getAmount() >= chunkMb) continue;
					break;
				}
				wrapper.updatePendingAmount(leftoverMb);
				recover(wrapper, player, registries, source);
				break;
			}
		}
		return totalGrantedPoints;
	}

	/**
	 * Picks one random equipped item with an XP-repair enchantment, works out the points it needs,
	 * and writes the repaired stack back only when damage actually went down.
	 */
	static boolean mendRandomItem(RemoteXpPumpUpgradeWrapper wrapper, ServerPlayer player, HolderLookup.Provider registries, SourceLocation source) {
		Optional<DamagedItemSlot> damaged = getRandomDamagedItemWithMending(player);
		if (damaged.isEmpty()) return false;
		DamagedItemSlot target = damaged.get();
		ItemStack item = target.stack();
		int maxPoints = wrapper.getXpPumpUpgradeConfig().maxXpPointsPerMending.get();
		// The config value caps how many points one mending attempt may use.
		int neededPoints = XpTransferPlanner.mendingPointsNeeded(item.getDamageValue(), item.getXpRepairRatio(), maxPoints);
		if (neededPoints <= 0) return false;
		FluidStorageConnection conn = FluidStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), source, FluidStorageAccess.EXTRACT);
		// Unlike tick, an unsupported connection here just reports no repair and sets no cooldown
		// itself.
		if (conn.status() == FluidStorageConnection.Status.UNSUPPORTED_FLUIDS) return false;
		boolean repaired = mendItem(wrapper, player, registries, source, item, neededPoints,
				conn.target().orElse(null), localFluidHandler(wrapper));
		if (repaired) {
			// The stack was built from the handler's resource and amount, so the repaired damage
			// is written back into the same slot explicitly.
			InventoryHelper.set(target.handler(), target.slot(), ItemResource.of(item), item.getCount());
		}
		return repaired;
	}

	/**
	 * Repairs item in place from at most one extraction per storage, in priority order, returning
	 * whether any damage was removed.
	 */
	static boolean mendItem(RemoteXpPumpUpgradeWrapper wrapper, ServerPlayer player, HolderLookup.Provider registries, SourceLocation source,
			ItemStack item, int neededPoints, FluidStorageTarget remote, IFluidHandler local) {
		if (item.isEmpty() || !item.isDamaged() || item.getXpRepairRatio() <= 0f || neededPoints <= 0) return false;
		// Capped at 1,000,000,000 so the mB count fits an int for the handler calls.
		int remainingMb = (int) Math.min(XpTransferPlanner.MAX_CHUNK_MB, XpTransferPlanner.pointsToMb(neededPoints));
		boolean networkFirst = wrapper.getSourcePriority() == SourcePriority.NETWORK_FIRST;
		boolean repairedAny = false;
        for (int pass = 0; pass < 2 && remainingMb >= XpTransferPlanner.MB_PER_XP && item.isDamaged() && !wrapper.hasPendingReservation(); pass++) {
			boolean useRemote = pass == 0 == networkFirst;
			// Pass 0 and 1 choose remote or local as in storePoints; a null storage yields EMPTY
			// and its pass is skipped.
			FluidStack extracted = useRemote && remote != null
					? extractSingleBatchFromRemote(remote, player, registries, remainingMb)
					: !useRemote && local != null ? extractSingleBatchFromLocal(local, registries, remainingMb) : FluidStack.EMPTY;
			if (extracted.isEmpty()) continue;
			int extractedMb = extracted.getAmount();
			wrapper.reserveFluid(extracted, extractedMb, useRemote, registries);
			// Only whole-point mB repairs; the rest is treated as leftover for recovery.
			int usableMb = XpTransferPlanner.alignDownToPointMb(extractedMb);
            if (usableMb > 0) {
				int repaired = XpTransferPlanner.mendingDamageRepaired(usableMb, item.getXpRepairRatio());
				if (repaired > 0) {
					item.setDamageValue(Math.max(0, item.getDamageValue() - repaired));
					repairedAny = true;
				}
				remainingMb -= usableMb;
			}
			// Any non-aligned remainder is recovered and ends mending, leaving repairs already
			// made on the item.
			long leftoverMb = extractedMb - (long) usableMb;
			if (leftoverMb > 0) {
				wrapper.updatePendingAmount(leftoverMb);
				recover(wrapper, player, registries, source);
				return repairedAny;
			}
			wrapper.clearPendingFluid();
		}
		return repairedAny;
	}

	/**
	 * Returns the first point-aligned extraction of at least 20 mB from any encodable XP fluid in
	 * remote storage, or EMPTY.
	 */
	private static FluidStack extractSingleBatchFromRemote(FluidStorageTarget remote, ServerPlayer player, HolderLookup.Provider registries, int maxMb) {
		for (FluidStorageAmount entry : remote.getAvailableFluids(player)) {
			FluidStack unit = entry.key().toStack(1);
			if (!isExperienceFluid(unit) || !XpFluidReservation.canEncode(unit, registries)) continue;
			long simulated = remote.simulateExtract(entry.key(), maxMb, player);
			int aligned = XpTransferPlanner.alignDownToPointMb((int) Math.min(maxMb, simulated));
            if (aligned < XpTransferPlanner.MB_PER_XP) continue;
			FluidStack extracted = remote.extract(entry.key(), aligned, player);
			if (!extracted.isEmpty()) return extracted;
		}
		return FluidStack.EMPTY;
	}

	/**
	 * Tank-based counterpart of extractSingleBatchFromRemote, draining at most maxMb from the
	 * first suitable tank.
	 */
	private static FluidStack extractSingleBatchFromLocal(IFluidHandler local, HolderLookup.Provider registries, int maxMb) {
		for (int tank = 0; tank < local.getTanks(); tank++) {
			FluidStack stack = local.getFluidInTank(tank);
			if (stack.isEmpty() || !isExperienceFluid(stack) || !XpFluidReservation.canEncode(stack, registries)) continue;
			FluidStack unit = stack.copyWithAmount(1);
			FluidStack simulated = local.drain(unit.copyWithAmount(maxMb), IFluidHandler.FluidAction.SIMULATE);
            int aligned = XpTransferPlanner.alignDownToPointMb(Math.min(maxMb, simulated.getAmount()));
            if (aligned < XpTransferPlanner.MB_PER_XP) continue;
			FluidStack extracted = local.drain(unit.copyWithAmount(aligned), IFluidHandler.FluidAction.EXECUTE);
			if (!extracted.isEmpty()) return extracted;
		}
		return FluidStack.EMPTY;
	}

	/**
	 * Returns a pending reservation to storage by reconnecting for INSERT and delegating to
	 * recoverInto; does nothing while IN_FLIGHT.
	 */
	static void recover(RemoteXpPumpUpgradeWrapper wrapper, ServerPlayer player, HolderLookup.Provider registries, SourceLocation source) {
		if (wrapper.getPendingState().orElse(null) == XpFluidReservation.State.IN_FLIGHT) {
			return;
		}
		FluidStack unit = wrapper.getPendingFluidUnit(registries);
		long remainingMb = wrapper.getPendingAmountMb();
		// A reservation with no fluid or no amount is only marked RECOVERING; nothing is inserted.
		if (unit.isEmpty() || remainingMb <= 0) {
			wrapper.setPendingState(XpFluidReservation.State.RECOVERING);
			return;
		}
		FluidStorageConnection connection = FluidStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), source, FluidStorageAccess.INSERT);
		// An unsupported connection leaves the reservation and its state unchanged for a later
		// attempt.
		if (connection.status() == FluidStorageConnection.Status.UNSUPPORTED_FLUIDS) {
			return;
		}
		recoverInto(wrapper, player, unit, remainingMb, connection.target().orElse(null), localFluidHandler(wrapper));
	}

	/**
	 * Puts the reserved fluid back: into remote storage first only when it came from there, then
	 * into the backpack tanks with whatever remains.
	 */
	static void recoverInto(RemoteXpPumpUpgradeWrapper wrapper, ServerPlayer player, FluidStack unit, long remainingMb,
			FluidStorageTarget remote, IFluidHandler local) {
		if (wrapper.getPendingState().orElse(null) == XpFluidReservation.State.IN_FLIGHT) {
			return;
		}
		long left = remainingMb;
		if (wrapper.pendingFluidHasRemoteOrigin() && remote != null) {
			left = recoverIntoRemote(wrapper, remote, player, unit, left);
			// An IN_FLIGHT state at this point means the remote insert threw, so the local tanks
			// are not tried either.
			if (wrapper.getPendingState().orElse(null) == XpFluidReservation.State.IN_FLIGHT || left <= 0) {
				return;
			}
		}
		if (local != null && left > 0) {
			left = recoverIntoLocal(wrapper, local, unit, left);
		}
		// Fluid that neither storage accepted stays reserved and is marked RECOVERING so the next
		// tick or manual action retries.
		if (left > 0 && wrapper.hasPendingReservation() && wrapper.getPendingState().orElse(null) != XpFluidReservation.State.IN_FLIGHT) {
			wrapper.setPendingState(XpFluidReservation.State.RECOVERING);
		}
	}

	/**
	 * Inserts the reserved fluid in int-sized chunks, checkpointing the remaining amount after
	 * each insert; returns mB still unreturned.
	 */
	private static long recoverIntoRemote(RemoteXpPumpUpgradeWrapper wrapper, FluidStorageTarget remote, ServerPlayer player, FluidStack unit, long remainingMb) {
		long left = remainingMb;
		while (left > 0) {
			// The cap keeps each chunk within an int; e.g. 2,500,000,000 mB left is offered as
			// 1,000,000,000 first.
			int chunk = (int) Math.min(XpTransferPlanner.MAX_CHUNK_MB, left);
			FluidStack offer = unit.copyWithAmount(chunk);
			// Stays IN_FLIGHT if the insert throws, so the reservation is not retried
			wrapper.setPendingState(XpFluidReservation.State.IN_FLIGHT);
			try {
				FluidStack remainder = remote.insert(offer, player);
				int accepted = chunk - (remainder.isEmpty() ? 0 : remainder.getAmount());
				// A receipt outside 0..chunk cannot be trusted, so it is treated like a thrown
				// insert and the amount is not updated.
				if (accepted < 0 || accepted > chunk) throw new IllegalStateException("Invalid XP fluid recovery receipt");
				left -= accepted;
				wrapper.updatePendingAmount(left);
				if (left > 0) {
					wrapper.setPendingState(XpFluidReservation.State.RECOVERING);
				}
				// Any shortfall means the storage is full, so no further chunk is offered.
				if (accepted == 0 || accepted < chunk) {
					break;
				}
			} catch (RuntimeException failure) {
				// The exception is logged with the endpoint, and the state stays IN_FLIGHT, which
				// makes tick, the manual actions and recover return early from then on.
				LogUtils.getLogger().error("XP Pump recovery failed; {}, stage=remote; last checkpoint retained without retry",
						DeliveryDiagnostics.endpoint(wrapper.getUpgradeStack()), failure);
				break;
			}
		}
		return left;
	}

	/**
	 * Same checkpointed loop as recoverIntoRemote but filling the backpack's own fluid handler.
	 */
	private static long recoverIntoLocal(RemoteXpPumpUpgradeWrapper wrapper, IFluidHandler local, FluidStack unit, long remainingMb) {
		long left = remainingMb;
		while (left > 0) {
			int chunk = (int) Math.min(XpTransferPlanner.MAX_CHUNK_MB, left);
			wrapper.setPendingState(XpFluidReservation.State.IN_FLIGHT);
			try {
				int accepted = local.fill(unit.copyWithAmount(chunk), IFluidHandler.FluidAction.EXECUTE);
				if (accepted < 0 || accepted > chunk) {
					throw new IllegalStateException("Invalid local XP fluid recovery receipt");
				}
				left -= accepted;
				wrapper.updatePendingAmount(left);
				if (left > 0) {
					wrapper.setPendingState(XpFluidReservation.State.RECOVERING);
				}
				if (accepted == 0 || accepted < chunk) {
					break;
				}
			} catch (RuntimeException failure) {
				LogUtils.getLogger().error("XP Pump recovery failed; {}, stage=backpack; last checkpoint retained without retry",
						DeliveryDiagnostics.endpoint(wrapper.getUpgradeStack()), failure);
				break;
			}
		}
		return left;
	}

	/**
	 * Keeps the handler and slot alongside the stack so a repaired copy can be written back to
	 * where it came from.
	 */
	private record DamagedItemSlot(ResourceHandler<ItemResource> handler, int slot, ItemStack stack) {}

	/**
	 * Collects every non-empty damaged equipment item with an XP-repair enchantment and chooses
	 * one uniformly at random.
	 */
	private static Optional<DamagedItemSlot> getRandomDamagedItemWithMending(ServerPlayer player) {
		List<DamagedItemSlot> damaged = new ArrayList<>();
        for (ResourceHandler<ItemResource> handler : InventoryHelper.getEquipmentItemHandlersFromPlayer(player)) {
            for (int slot = 0; slot < handler.size(); slot++) {
				int count = handler.getAmountAsInt(slot);
				if (count <= 0) continue;
				ItemStack stack = handler.getResource(slot).toStack(count);
				if (!stack.isEmpty() && stack.isDamaged() && hasMending(stack)) {
					damaged.add(new DamagedItemSlot(handler, slot, stack));
				}
			}
		}
        // nextInt(size) is only called for a non-empty list, since nextInt rejects a bound of 0.
        return damaged.isEmpty() ? Optional.empty() : Optional.of(damaged.get(player.getRandom().nextInt(damaged.size())));
	}

	/**
	 * Matches any enchantment carrying the REPAIR_WITH_XP effect component, not one specific
	 * enchantment.
	 */
	private static boolean hasMending(ItemStack stack) {
		ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
			Holder<Enchantment> holder = entry.getKey();
			if (holder.value().effects().has(EnchantmentEffectComponents.REPAIR_WITH_XP)) {
				return true;
			}
		}
		return false;
	}

	private static IFluidHandler localFluidHandler(RemoteXpPumpUpgradeWrapper wrapper) {
		// null when the storage has no fluid handler; callers then skip every local pass.
		return wrapper.getStorageWrapper().getFluidHandler().map(LocalFluidAccess::of).orElse(null);
	}

	/**
	 * Accepts XP_STILL itself or any fluid whose default state is in the experience tag; empty
	 * stacks never match.
	 */
	static boolean isExperienceFluid(FluidStack stack) {
		return !stack.isEmpty() && (stack.getFluid().isSame(ModFluids.XP_STILL.get())
				|| stack.getFluid().defaultFluidState().is(ModFluids.EXPERIENCE_TAG));
	}

	/**
	 * Takes the larger of the helper's total and level base plus rounded progress; e.g. base 100
	 * and progress 0.5 of a 20-point level gives 110 unless the helper reports more.
	 */
	private static long playerTotalExperienceLong(ServerPlayer player) {
		long base = XpTransferPlanner.experienceForLevel(player.experienceLevel);
		long progress = Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
		long helper = Math.max(0L, XpHelper.getPlayerTotalExperience(player));
		return Math.max(helper, base + progress);
	}

	/**
	 * Points above the target level's threshold, computed from the long total so large totals do
	 * not overflow.
	 */
	private static long pointsToStoreForLevel(ServerPlayer player, int targetLevel) {
		return XpTransferPlanner.pointsToStoreForTargetLevel(playerTotalExperienceLong(player), targetLevel);
	}

	/**
	 * Points missing to reach the target level, from the same long total.
	 */
	private static long pointsToTakeForLevel(ServerPlayer player, int targetLevel) {
		return XpTransferPlanner.pointsToTakeForTargetLevel(playerTotalExperienceLong(player), targetLevel);
	}

	private static boolean validPlayer(ServerPlayer player) {
		return !(player instanceof FakePlayer) && player.isAlive() && !player.isSpectator();
	}

	/**
	 * A wrapper whose upgrade was removed is no longer among the slot wrappers, so every entry
	 * point stops before touching storage.
	 */
	private static boolean isInstalled(RemoteXpPumpUpgradeWrapper wrapper) {
		return wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper);
	}
}
