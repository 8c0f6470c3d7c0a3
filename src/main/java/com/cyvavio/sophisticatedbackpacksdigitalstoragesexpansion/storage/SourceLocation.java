/*
 * Records the dimension and position a storage request comes from, which targets use for
 * reachability and access checks. fromMenu takes the first available of three sources: the centre
 * of the menu's block position, the position of the menu's entity, or the carrying player's own
 * position.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

/// A snapshot of where a storage request comes from.
public record SourceLocation(ResourceKey<Level> dimension, Vec3 position) {
    public static SourceLocation carriedBy(Player player) {
        return new SourceLocation(player.level().dimension(), player.position());
    }

    public static SourceLocation fromMenu(StorageContainerMenuBase<?> menu, Player player) {
        // For a block-based menu, the dimension is taken from the player's level, because the menu
        // only supplies a position.
        return menu.getBlockPosition()
                .map(pos -> new SourceLocation(player.level().dimension(), Vec3.atCenterOf(pos)))
                .orElseGet(() -> menu.getEntity()
                        .map(entity -> new SourceLocation(entity.level().dimension(), entity.position()))
                        .orElseGet(() -> carriedBy(player)));
    }
}
