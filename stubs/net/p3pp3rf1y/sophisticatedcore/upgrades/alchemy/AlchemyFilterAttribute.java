/* Stand-in for the host's AlchemyFilterAttribute: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

import net.minecraft.world.item.ItemStack;

public record AlchemyFilterAttribute(ItemStack filter, AlchemyCondition condition, float value) {
	public AlchemyFilterAttribute setFilter(ItemStack filter) { return new AlchemyFilterAttribute(filter, condition, value); }

	public AlchemyFilterAttribute setConditionAndValue(AlchemyCondition condition, float value) {
		return new AlchemyFilterAttribute(filter, condition, value);
	}
}
