/*
 * Hooks mergeSlotStack at HEAD and, when the open upgrade container is a remote terminal, offers
 * the shift-moved stack to the terminal before the normal merge runs. The terminal's result
 * decides the outcome. A negative result lets the original merge proceed; zero or more cancels it
 * and returns whether anything moved. Whether the source slot belongs to the storage inventory is
 * passed along, so the terminal knows which side the stack came from.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalUpgradeContainer;

import java.util.Optional;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While a remote terminal upgrade container is open, shift-moves are offered to the terminal
 * first. Upgrade, upgrade-settings and extra slots keep their normal behaviour.
 */
@Mixin(value = StorageContainerMenuBase.class, remap = false)
public abstract class StorageContainerQuickMoveMixin {
    @Shadow
    protected abstract boolean isUpgradeSlot(int slotIndex);

    @Shadow
    protected abstract boolean isUpgradeSettingsSlot(int slotIndex);

    /**
     * Declared with a body because a private method cannot be abstract; Mixin binds calls to the
     * target's own method, so this body does not run.
     */
    @Shadow
    private boolean isExtraSlot(int slotIndex) {
        throw new AssertionError();
    }

    @Shadow
    public abstract boolean isStorageInventorySlot(int slotIndex);

    @Shadow
    public abstract Optional<UpgradeContainerBase<?, ?>> getOpenContainer();

    /**
     * HEAD plus cancellable lets a handled move skip the original merge entirely.
     */
    @Inject(method = "mergeSlotStack", at = @At("HEAD"), cancellable = true)
    private void sophisticatedBackpackIsAddon$terminalShift(
        Slot slot, int playerSlotIndex, ItemStack playerStack, CallbackInfoReturnable<Boolean> cir
    ) {
        // An empty Optional or any other container type leaves mergeSlotStack untouched.
        if (!(getOpenContainer().orElse(null) instanceof RemoteTerminalUpgradeContainer terminal)) {
            return;
        }
        // Stacks from these slot kinds bypass the terminal and use the normal merge.
        if (isUpgradeSlot(playerSlotIndex) || isUpgradeSettingsSlot(playerSlotIndex) || isExtraSlot(playerSlotIndex)) {
            return;
        }
        // A negative result means the terminal did not handle the move.
        int moved = terminal.interceptShiftMove(playerStack, isStorageInventorySlot(playerSlotIndex));
        // Examples: moved 0 returns false and skips the original; moved 5 returns true; moved -1
        // sets no value, so the original merge runs.
        if (moved >= 0) {
            cir.setReturnValue(moved > 0);
        }
    }
}
