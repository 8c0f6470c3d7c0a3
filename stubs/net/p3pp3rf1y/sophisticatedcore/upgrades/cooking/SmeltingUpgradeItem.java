/* Stand-in for the host's SmeltingUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import net.minecraft.world.item.Item;

public class SmeltingUpgradeItem extends Item {
	public SmeltingUpgradeItem(Item.Properties properties) { super(properties); }
}
