/* Stand-in for the host's Item: only the members this mod calls. */
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
	public static class Properties {
		int maxStackSize = 64;
		int maxDamage;

		public Properties() {}

		public Properties stacksTo(int size) { maxStackSize = size; return this; }

		public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
	}

	public interface TooltipContext {}

	private final int maxStackSize;
	private final int maxDamage;

	public Item(Properties properties) {
		this.maxStackSize = properties.maxStackSize;
		this.maxDamage = properties.maxDamage;
	}

	public Item asItem() { return this; }

	public int getDefaultMaxStackSize() { return maxStackSize; }

	public int getMaxDamage() { return maxDamage; }

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
			Consumer<Component> consumer, TooltipFlag tooltipFlag) {}

	public Component getName(ItemStack stack) { return Component.literal(getClass().getSimpleName()); }
}
