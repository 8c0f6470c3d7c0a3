/* Stand-in for the host's FeedingUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.feeding;

import net.minecraft.world.item.Item;

public class FeedingUpgradeItem extends Item {
	public FeedingUpgradeItem(Item.Properties properties) { super(properties); }
}
