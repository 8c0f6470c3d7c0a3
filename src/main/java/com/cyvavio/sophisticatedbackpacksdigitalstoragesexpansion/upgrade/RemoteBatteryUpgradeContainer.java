/*
 * GUI container for the Remote Battery upgrade that shows and toggles which target groups get
 * charged, and reports whether the linked endpoint supports energy. A toggle flips the flag on the
 * local wrapper and sends the new value under a prefixed key. handleSettingsPacket lets the parent
 * handle its own settings, then applies each target key found in the tag.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EnergyStorageAdapterRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public final class RemoteBatteryUpgradeContainer
        extends PriorityLinkedStorageUpgradeContainer<RemoteBatteryUpgradeWrapper, RemoteBatteryUpgradeContainer> {
    /**
     * Keys are this prefix plus Target.key, e.g. remoteBattery_charge_equipment.
     */
    private static final String DATA_PREFIX = "remoteBattery_";

    public RemoteBatteryUpgradeContainer(Player player, int containerId, RemoteBatteryUpgradeWrapper wrapper,
            UpgradeContainerType<RemoteBatteryUpgradeWrapper, RemoteBatteryUpgradeContainer> type) {
        super(player, containerId, wrapper, type);
    }

    public boolean shouldCharge(RemoteBatteryUpgradeWrapper.Target target) {
        return upgradeWrapper.shouldCharge(target);
    }

    public void toggleCharge(RemoteBatteryUpgradeWrapper.Target target) {
        // The new value is computed once and used both locally and in the packet, so both sides
        // receive the same flag.
        boolean next = !shouldCharge(target);
        upgradeWrapper.setCharge(target, next);
        sendDataToServer(() -> {
            CompoundTag data = new CompoundTag();
            data.putBoolean(DATA_PREFIX + target.key(), next);
            return data;
        });
    }

    /**
     * Returns the unsupported-energy message only when an endpoint is linked and its backend lacks
     * energy support; with no endpoint or a supported one the component is empty.
     */
    public Component getBatteryStatus() {
        return getEndpoint()
                .filter(endpoint -> !EnergyStorageAdapterRegistry.supportsEnergy(endpoint.backendId()))
                .map(ignored -> Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.unsupported_energy"))
                .orElseGet(Component::empty);
    }

    @Override
    protected void handleSettingsPacket(CompoundTag data) {
        super.handleSettingsPacket(data);
        for (RemoteBatteryUpgradeWrapper.Target target : RemoteBatteryUpgradeWrapper.Target.values()) {
            String key = DATA_PREFIX + target.key();
            // A key absent from the tag leaves that target's flag unchanged.
            if (data.contains(key)) upgradeWrapper.setCharge(target, data.getBooleanOr(key, false));
        }
    }

    @Override
    protected void handleAction(String action, UpgradeOperationContext context) {
        // No battery-specific actions.
    }
}
