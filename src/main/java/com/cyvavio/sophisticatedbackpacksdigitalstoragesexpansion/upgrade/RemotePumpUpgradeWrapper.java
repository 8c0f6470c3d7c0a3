/*
 * Runtime state for a pump upgrade that works through a linked storage. Each fluid-handling flag
 * is a boolean data component on the upgrade stack, read with a default of true and written back
 * through save. Fluid reservations are also kept on the stack by PumpReservation, and each method
 * here that changes one saves straight after. On each server tick, unless the upgrade is cooling
 * down or is disabled with nothing pending, the work is handed to PumpService.
 * setOperationCooldown records hand-driven operations so getNoActionCooldown can shorten the idle
 * wait that follows them.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.pump.FluidFilterLogic;

public final class RemotePumpUpgradeWrapper extends PriorityLinkedStorageUpgradeWrapper<RemotePumpUpgradeWrapper, RemotePumpUpgradeItem> implements ITickableUpgrade {
	/**
	 * The filter slot count is read from server config once, at construction, so a changed value
	 * only applies to wrappers built after the change.
	 */
	private final FluidFilterLogic fluidFilterLogic;
	/**
	 * Game time of the most recent hand-driven operation. Long.MIN_VALUE means none has happened
	 * since this wrapper was created, and the value is never written to the stack.
	 */
	private long lastHandActionTime = Long.MIN_VALUE;

	public RemotePumpUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
		super(storageWrapper, upgrade, saveHandler);
		fluidFilterLogic = new FluidFilterLogic(Config.SERVER.pumpUpgrade.filterSlots.get(), upgrade, saveHandler);
	}

	public FluidFilterLogic getFluidFilterLogic() {
		return fluidFilterLogic;
	}

	public boolean isInput() {
		// An absent component reads as true, so a fresh upgrade reports input mode.
		return getBoolean(ModCoreDataComponents.IS_INPUT, true);
	}

	public void setIsInput(boolean value) {
		setBoolean(ModCoreDataComponents.IS_INPUT, value);
	}

	public boolean shouldInteractWithHand() {
		return getBoolean(ModCoreDataComponents.INTERACT_WITH_HAND, true);
	}

	public void setInteractWithHand(boolean value) {
		setBoolean(ModCoreDataComponents.INTERACT_WITH_HAND, value);
	}

	public boolean shouldInteractWithWorld() {
		return getBoolean(ModCoreDataComponents.INTERACT_WITH_WORLD, true);
	}

	public void setInteractWithWorld(boolean value) {
		setBoolean(ModCoreDataComponents.INTERACT_WITH_WORLD, value);
	}

	public boolean shouldInteractWithFluidHandlers() {
		return getBoolean(ModCoreDataComponents.INTERACT_WITH_FLUID_HANDLERS, true);
	}

	public void setInteractWithFluidHandlers(boolean value) {
		setBoolean(ModCoreDataComponents.INTERACT_WITH_FLUID_HANDLERS, value);
	}

	public int getMaxInputOutput() {
		double stackRatio = Config.SERVER.pumpUpgrade.stackMultiplierRatio.get();
		// The configured ratio scales only the part of the storage's stack multiplier above 1, and
		// the cast truncates. With ratio 0.5 and multiplier 4, 1 + (int)(0.5 * 3) = 2; the outer
		// max keeps the result at least 1.
		int adjustedStackMultiplier = Math.max(1, 1 + (int) (stackRatio * (storageWrapper.getInventoryHandler().getStackSizeMultiplier() - 1D)));
		// Widened to long before multiplying by slot rows and the adjusted multiplier, so the
		// product cannot overflow int.
		long configuredLimit = (long) Config.SERVER.pumpUpgrade.maxInputOutput.get() * storageWrapper.getNumberOfSlotRows() * adjustedStackMultiplier;
		return (int) Math.min(Integer.MAX_VALUE, Math.max(1000L, configuredLimit));
	}

	public int getFluidFilterCount() {
		return fluidFilterLogic.getNumberOfFluidFilters();
	}

	public boolean hasPendingReservation() {
		return PumpReservation.hasPending(upgrade);
	}

	public FluidStack getPendingFluid(Level level) {
		return PumpReservation.fluid(upgrade, level.registryAccess());
	}

	/**
	 * Exposes save for callers that changed reservation data by another route; the reserve,
	 * update, state and clear methods below already save on their own.
	 */
	public void saveReservationChange() {
		save();
	}

	public void reserveFluid(FluidStack fluid, boolean remoteOrigin, Level level) {
		PumpReservation.reserve(upgrade, fluid, remoteOrigin, level.registryAccess());
		save();
	}

	public void updatePendingFluid(FluidStack fluid, Level level) {
		PumpReservation.updateFluid(upgrade, fluid, level.registryAccess());
		save();
	}

	public boolean pendingFluidHasRemoteOrigin() {
		return PumpReservation.hasRemoteOrigin(upgrade);
	}

	public void setPendingState(PumpReservation.State state) {
		PumpReservation.setState(upgrade, state);
		save();
	}

	public void clearPendingFluid() {
		PumpReservation.clear(upgrade);
		save();
	}

	/**
	 * The shared cooldown is always set, but only hand-driven operations also stamp the game time
	 * that getNoActionCooldown reads.
	 */
	public void setOperationCooldown(Level level, int ticks, boolean handInteraction) {
		setCooldown(level, ticks);
		if (handInteraction) {
			lastHandActionTime = level.getGameTime();
		}
	}

	public int getNoActionCooldown(Level level) {
		// Within 30 ticks of the last hand action the idle wait is 3 ticks, otherwise 40. A hand
		// action at tick 100 gives 3 up to tick 129 and 40 from tick 130, since 130 > 130 fails.
		return lastHandActionTime != Long.MIN_VALUE && lastHandActionTime + 30L > level.getGameTime() ? 3 : 40;
	}

	@Override
	public void tick(Entity entity, Level level, BlockPos pos) {
		// A pending reservation keeps the pump ticking even while the upgrade is disabled. The
		// client side and an active cooldown always skip.
		if (level.isClientSide() || isInCooldown(level) || (!isEnabled() && !hasPendingReservation())) {
			return;
		}

		PumpService.tick(this, entity, level, pos);
	}

	/**
	 * Reads a boolean component from the upgrade stack and uses fallback when the component is
	 * absent.
	 */
	private boolean getBoolean(Supplier<DataComponentType<Boolean>> type, boolean fallback) {
		return upgrade.getOrDefault(type, fallback);
	}

	/**
	 * Every flag write saves at once.
	 */
	private void setBoolean(Supplier<DataComponentType<Boolean>> type, boolean value) {
		upgrade.set(type, value);
		save();
	}
}
