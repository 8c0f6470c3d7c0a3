/*
 * Keeps the remote XP pump's per-stack state as data components on the upgrade ItemStack and
 * supplies defaults when a component is absent. Every mutator calls save() after writing so the
 * save handler persists the stack. Pending-reservation accessors delegate to XpFluidReservation on
 * the same stack, so the reservation travels with the item. Ticking passes the actual work to
 * XpPumpService.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.AutomationDirection;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.XpPumpUpgradeConfig;

public final class RemoteXpPumpUpgradeWrapper
        extends PriorityLinkedStorageUpgradeWrapper<RemoteXpPumpUpgradeWrapper, RemoteXpPumpUpgradeItem>
        implements ITickableUpgrade {
    /**
     * Used when the stack has no LEVEL component; the container also uses it as the fallback when
     * reading a level packet.
     */
    public static final int DEFAULT_LEVEL = 10;

    public RemoteXpPumpUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> saveHandler) {
        super(storageWrapper, upgrade, saveHandler);
    }

    public XpPumpUpgradeConfig getXpPumpUpgradeConfig() {
        return upgradeItem.getXpPumpUpgradeConfig();
    }

    public AutomationDirection getDirection() {
        // A stack with no stored direction reads as INPUT.
        return upgrade.getOrDefault(ModCoreDataComponents.AUTOMATION_DIRECTION, AutomationDirection.INPUT);
    }

    public void setDirection(AutomationDirection direction) {
        upgrade.set(ModCoreDataComponents.AUTOMATION_DIRECTION, direction);
        save();
    }

    public int getLevel() {
        return upgrade.getOrDefault(ModCoreDataComponents.LEVEL, DEFAULT_LEVEL);
    }

    public void setLevel(int level) {
        // A negative level is ignored, leaving the stack unchanged and skipping the save.
        if (level < 0) {
            return;
        }
        upgrade.set(ModCoreDataComponents.LEVEL, level);
        save();
    }

    public int getLevelsToStore() {
        // Defaults to 1, the smallest amount the setter accepts.
        return upgrade.getOrDefault(ModCoreDataComponents.LEVELS_TO_STORE, 1);
    }

    public void setLevelsToStore(int levelsToStore) {
        if (levelsToStore < 1) {
            // Values below 1 are rejected without a write or save, which keeps every stored store
            // amount at 1 or more.
            return;
        }
        upgrade.set(ModCoreDataComponents.LEVELS_TO_STORE, levelsToStore);
        save();
    }

    public int getLevelsToTake() {
        return upgrade.getOrDefault(ModCoreDataComponents.LEVELS_TO_TAKE, 1);
    }

    public void setLevelsToTake(int levelsToTake) {
        if (levelsToTake < 1) {
            return;
        }
        upgrade.set(ModCoreDataComponents.LEVELS_TO_TAKE, levelsToTake);
        save();
    }

    public boolean shouldMendItems() {
        // Mending is on by default for a stack that never stored the flag.
        return upgrade.getOrDefault(ModCoreDataComponents.MEND_ITEMS, true);
    }

    public void setMendItems(boolean mendItems) {
        upgrade.set(ModCoreDataComponents.MEND_ITEMS, mendItems);
        save();
    }

    public boolean hasPendingReservation() {
        // The item's canChangeBinding and link status read this same stack state through
        // XpFluidReservation.hasPending.
        return XpFluidReservation.hasPending(upgrade);
    }

    public Optional<XpFluidReservation.State> getPendingState() {
        return XpFluidReservation.state(upgrade);
    }

    public FluidStack getPendingFluidUnit(HolderLookup.Provider registries) {
        return XpFluidReservation.fluidUnit(upgrade, registries);
    }

    public long getPendingAmountMb() {
        return XpFluidReservation.amountMb(upgrade);
    }

    public boolean pendingFluidHasRemoteOrigin() {
        return XpFluidReservation.hasRemoteOrigin(upgrade);
    }

    public void reserveFluid(FluidStack fluid, long amountMb, boolean remoteOrigin, HolderLookup.Provider registries) {
        // The reservation is written onto the upgrade stack and then saved, so it outlives the
        // current tick.
        XpFluidReservation.reserve(upgrade, fluid, amountMb, remoteOrigin, registries);
        save();
    }

    public void updatePendingAmount(long amountMb) {
        XpFluidReservation.updateAmount(upgrade, amountMb);
        save();
    }

    public void setPendingState(XpFluidReservation.State state) {
        XpFluidReservation.setState(upgrade, state);
        save();
    }

    public void clearPendingFluid() {
        XpFluidReservation.clear(upgrade);
        save();
    }

    public void setOperationCooldown(Level level, int ticks) {
        // Lets other code set the cooldown that tick checks through isInCooldown.
        setCooldown(level, ticks);
    }

    @Override
    public void tick(Entity entity, Level level, BlockPos pos) {
        // Tick does nothing on the client or during cooldown. A disabled upgrade still ticks while
        // a reservation is pending, so for example disabled plus pending proceeds, while disabled
        // with nothing pending returns.
        if (level.isClientSide() || isInCooldown(level) || (!isEnabled() && !hasPendingReservation())) {
            return;
        }
        XpPumpService.tick(this, entity, level, pos);
    }
}
