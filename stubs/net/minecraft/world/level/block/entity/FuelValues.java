/* Stand-in for the host's FuelValues: only the members this mod calls. */
package net.minecraft.world.level.block.entity;

import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Burn time in ticks of each fuel item; anything else does not burn. */
public class FuelValues {
	private final Map<Item, Integer> burnTimes;

	public FuelValues(Map<Item, Integer> burnTimes) { this.burnTimes = Map.copyOf(burnTimes); }

	public int burnDuration(ItemStack stack) { return stack.isEmpty() ? 0 : burnTimes.getOrDefault(stack.getItem(), 0); }
}
