/* Stand-in for the host's ItemAccess: only the members this mod calls. */
package net.neoforged.neoforge.transfer.access;

import java.util.function.Supplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

/** Access to the stack held in one place (a player slot or a handler index), read live each time. */
public class ItemAccess {
	private final Supplier<ItemStack> stack;

	private ItemAccess(Supplier<ItemStack> stack) {
		this.stack = stack;
	}

	public static ItemAccess forPlayerSlot(Player player, int slot) {
		return new ItemAccess(() -> player.getInventory().getItem(slot));
	}

	public static ItemAccess forHandlerIndex(ResourceHandler<ItemResource> handler, int index) {
		return new ItemAccess(() -> handler.getResource(index).toStack(handler.getAmountAsInt(index)));
	}

	public <T> T getCapability(ItemCapability<T, ItemAccess> capability) {
		return capability.getCapability(stack.get(), this);
	}
}
