/* Stand-in for the host's WorldHelper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class WorldHelper {
	/** Whether the player's level lets the player interact with the block at pos. */
	public static boolean playerMayInteract(Player player, BlockPos pos) {
		return player.level().mayInteract(player, pos);
	}
}
