/* Stand-in for the host's PlayerInventoryProvider: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.util;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

/** Finds the backpacks a player carries: in the inventory, or only the one worn on the chest. */
public class PlayerInventoryProvider {
	private static final PlayerInventoryProvider INSTANCE = new PlayerInventoryProvider();
	private static final int CHEST_SLOT = Inventory.INVENTORY_SIZE + 2;

	public static PlayerInventoryProvider get() { return INSTANCE; }

	/** Calls the consumer for each backpack until it returns true. */
	public void runOnBackpacks(Player player, BackpackInventorySlotConsumer consumer, boolean onlyWorn) {
		Inventory inventory = player.getInventory();
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			if (onlyWorn && slot != CHEST_SLOT) continue;
			ItemStack stack = inventory.getItem(slot);
			String handlerName = slot == CHEST_SLOT ? "armor" : "main";
			if (stack.getItem() instanceof BackpackItem && consumer.accept(stack, handlerName, "", slot)) return;
		}
	}

	public interface BackpackInventorySlotConsumer {
		boolean accept(ItemStack backpack, String inventoryHandlerName, String identifier, int slot);
	}
}
