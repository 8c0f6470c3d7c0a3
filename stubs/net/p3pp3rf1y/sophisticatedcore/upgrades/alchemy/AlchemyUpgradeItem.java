/* Stand-in for the host's AlchemyUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

import net.minecraft.world.item.Item;

public class AlchemyUpgradeItem extends Item {
	public AlchemyUpgradeItem(Item.Properties properties) { super(properties); }
}
