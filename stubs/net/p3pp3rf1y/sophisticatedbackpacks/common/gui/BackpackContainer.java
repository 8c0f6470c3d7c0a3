/* Stand-in for the host's BackpackContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.common.gui;

import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

/** The menu of an open backpack. */
public class BackpackContainer extends StorageContainerMenuBase<IBackpackWrapper> {
	public BackpackContainer(int containerId, Player player, IBackpackWrapper backpackWrapper) {
		super(containerId, player, backpackWrapper);
	}
}
