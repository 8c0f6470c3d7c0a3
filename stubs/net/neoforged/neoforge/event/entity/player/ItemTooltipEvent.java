/* Stand-in for the host's ItemTooltipEvent: only the members this mod calls. */
package net.neoforged.neoforge.event.entity.player;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class ItemTooltipEvent extends Event {
	private final ItemStack stack;
	private final List<Component> toolTip;

	public ItemTooltipEvent(ItemStack stack, List<Component> toolTip) {
		this.stack = stack;
		this.toolTip = toolTip;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public List<Component> getToolTip() {
		return toolTip;
	}
}
