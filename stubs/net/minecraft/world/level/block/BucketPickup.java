/* Stand-in for the host's BucketPickup: only the members this mod calls. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BucketPickup {
    /** Removes the fluid source at pos and returns the filled bucket (empty when nothing was taken). */
    ItemStack pickupBlock(Player player, Level level, BlockPos pos, BlockState state);
}
