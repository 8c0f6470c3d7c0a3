/*
 * Keeps the Remote Terminal's settings on the upgrade stack itself: getSettings reads them afresh
 * on every call, with no cached copy to go stale, and setSettings writes them back.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public final class RemoteTerminalUpgradeWrapper extends LinkedStorageUpgradeWrapper<RemoteTerminalUpgradeWrapper, RemoteTerminalUpgradeItem>
{
    public RemoteTerminalUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler)
    {
        super(storageWrapper, upgrade, upgradeSaveHandler);
    }

    public RemoteTerminalSettings getSettings()
    {
        return RemoteTerminalSettings.read(upgrade);
    }

    public void setSettings(RemoteTerminalSettings settings)
    {
        RemoteTerminalSettings.write(upgrade, settings);
        // save() follows the write so that the parent wrapper's save path sees the updated stack.
        save();
    }
}
