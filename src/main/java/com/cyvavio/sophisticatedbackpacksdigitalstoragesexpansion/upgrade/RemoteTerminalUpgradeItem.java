/*
 * Defines the Remote Terminal upgrade item, whose single shared UpgradeType builds a
 * RemoteTerminalUpgradeWrapper for each installed stack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;

public final class RemoteTerminalUpgradeItem extends LinkedStorageUpgradeItem<RemoteTerminalUpgradeWrapper>
{
    /**
     * Static, so every instance returns this same type from getType.
     */
    private static final UpgradeType<RemoteTerminalUpgradeWrapper> TYPE = new UpgradeType<>(RemoteTerminalUpgradeWrapper::new);

    public RemoteTerminalUpgradeItem(Item.Properties properties)
    {
        super(1, properties);
    }

    @Override
    public UpgradeType<RemoteTerminalUpgradeWrapper> getType()
    {
        return TYPE;
    }
}
