/*
 * Per-stack settings and ticking for the Remote Battery upgrade. Three charge-target flags live in
 * the upgrade stack's custom data, and each falls back to its Target's default when unset. A
 * server-side tick hands work to RemoteBatteryService only when the upgrade is out of cooldown and
 * enabled.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;

public final class RemoteBatteryUpgradeWrapper
        extends PriorityLinkedStorageUpgradeWrapper<RemoteBatteryUpgradeWrapper, RemoteBatteryUpgradeItem>
        implements ITickableUpgrade {
    /**
     * Equipment and inventory are charged by default; backpack contents are not.
     */
    public enum Target {
        EQUIPMENT("charge_equipment", true),
        INVENTORY("charge_inventory", true),
        BACKPACK("charge_backpack", false);

        private final String key;
        private final boolean defaultValue;

        Target(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String key() {
            return key;
        }
    }

    public RemoteBatteryUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade,
            Consumer<ItemStack> saveHandler) {
        super(storageWrapper, upgrade, saveHandler);
    }

    public int getMaxInputOutput() {
        return upgradeItem.getBatteryUpgradeConfig().maxInputOutput.get();
    }

    public boolean shouldCharge(Target target) {
        return readTarget(upgrade, target);
    }

    static boolean readTarget(ItemStack upgrade, Target target) {
        CustomData customData = upgrade.get(DataComponents.CUSTOM_DATA);
        // Without custom data every target reports its default.
        if (customData == null) return target.defaultValue;
        CompoundTag data = customData.copyTag();
        // A missing key falls back to the default as well.
        return data.getBooleanOr(target.key, target.defaultValue);
    }

    public void setCharge(Target target, boolean charge) {
        // Writes the flag into the stack's custom data and then calls save() so the change is
        // stored.
        CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> data.putBoolean(target.key, charge));
        save();
    }

    /**
     * Public bridge that lets RemoteBatteryService set this wrapper's cooldown.
     */
    public void setOperationCooldown(Level level, int ticks) {
        setCooldown(level, ticks);
    }

    @Override
    public void tick(Entity entity, Level level, BlockPos pos) {
        // No transfers ever run on the client side, and a pass only starts when the cooldown has
        // run out.
        if (level.isClientSide() || isInCooldown(level)) return;
        // A disabled upgrade stays idle.
        if (!isEnabled()) return;
        RemoteBatteryService.tick(this, entity, level);
    }
}
