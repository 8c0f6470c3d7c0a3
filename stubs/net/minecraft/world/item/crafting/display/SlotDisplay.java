/* Stand-in for the host's SlotDisplay: only the members this mod calls. */
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.ItemStack;

public interface SlotDisplay {
	ItemStack resolveForFirstStack(SlotDisplayContext context);

	record ItemStackSlotDisplay(ItemStack stack) implements SlotDisplay {
		@Override
		public ItemStack resolveForFirstStack(SlotDisplayContext context) { return stack.copy(); }
	}
}
