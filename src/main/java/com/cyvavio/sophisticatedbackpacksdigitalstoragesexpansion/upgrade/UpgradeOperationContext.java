/*
 * Carries the player, storage wrapper and source location for an upgrade operation, built only
 * from a menu that still matches the upgrade the request names.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public record UpgradeOperationContext(ServerPlayer player, IStorageWrapper storage, SourceLocation source) {
    /** Resolves a context only if the container is the open, still valid upgrade container of the player's storage menu. */
    public static Optional<UpgradeOperationContext> fromCurrentMenu(ServerPlayer player,
                                                                    UpgradeContainerBase<?, ?> container) {
        if (!(player.containerMenu instanceof StorageContainerMenuBase<?> menu)) return Optional.empty();
        // All checks compare by identity. A container or upgrade wrapper that was replaced in its
        // slot, or a tab other than the open one, therefore yields no context instead of acting on
        // the wrong upgrade.
        if (!menu.stillValid(player)
            || menu.getUpgradeContainers().get(container.getUpgradeContainerId()) != container
            || menu.getOpenContainer().orElse(null) != container
            || menu.getStorageWrapper().getUpgradeHandler().getSlotWrappers()
                .get(container.getUpgradeContainerId()) != container.getUpgradeWrapper()) {
            return Optional.empty();
        }
        return Optional.of(new UpgradeOperationContext(player, menu.getStorageWrapper(),
            SourceLocation.fromMenu(menu, player)));
    }
}
