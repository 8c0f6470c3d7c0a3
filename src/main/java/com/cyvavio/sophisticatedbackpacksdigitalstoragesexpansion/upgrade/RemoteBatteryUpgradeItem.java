/*
 * Upgrade item for the Remote Battery. Its one shared TYPE builds a RemoteBatteryUpgradeWrapper
 * per installed stack. The battery config supplier is read on every getBatteryUpgradeConfig call,
 * and the wrapper uses that config for its max input/output.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.battery.BatteryUpgradeConfig;

public final class RemoteBatteryUpgradeItem extends LinkedStorageUpgradeItem<RemoteBatteryUpgradeWrapper> {
    private static final UpgradeType<RemoteBatteryUpgradeWrapper> TYPE =
            new UpgradeType<>(RemoteBatteryUpgradeWrapper::new);

    private final Supplier<BatteryUpgradeConfig> batteryConfig;

    public RemoteBatteryUpgradeItem(Supplier<BatteryUpgradeConfig> batteryConfig, Item.Properties properties) {
        super(1, properties);
        // A null supplier fails at construction rather than at the first config read.
        this.batteryConfig = Objects.requireNonNull(batteryConfig, "batteryConfig");
    }

    public BatteryUpgradeConfig getBatteryUpgradeConfig() {
        return batteryConfig.get();
    }

    @Override
    public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
        // The empty list declares no conflicts with other upgrades.
        return List.of();
    }

    @Override
    public UpgradeType<RemoteBatteryUpgradeWrapper> getType() {
        return TYPE;
    }
}
