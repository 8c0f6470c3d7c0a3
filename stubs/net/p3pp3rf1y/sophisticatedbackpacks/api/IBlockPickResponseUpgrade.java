/* Stand-in for the host's IBlockPickResponseUpgrade: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.api;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IBlockPickResponseUpgrade {
	/** Called when the player picks a block; true when the upgrade handled it. */
	boolean pickBlock(Player player, ItemStack filter);
}
