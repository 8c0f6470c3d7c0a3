/* Stand-in for the host's WorldHelper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.entity.player.Player;

public class WorldHelper {
	private static final FuelValues FUEL_VALUES = new FuelValues(Map.of(Items.COAL, 1600, Items.CHARCOAL, 1600));

	/** The game's fuel table. */
	public static FuelValues getFuelValues() {
		return FUEL_VALUES;
	}

	/** Whether the player's level lets the player interact with the block at pos. */
	public static boolean playerMayInteract(Player player, BlockPos pos) {
		return player.level().mayInteract(player, pos);
	}
}
