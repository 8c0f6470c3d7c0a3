/* Stand-in for the host's PickupUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.pickup;

import net.minecraft.world.item.Item;

public class PickupUpgradeItem extends Item {
	public PickupUpgradeItem(Item.Properties properties) { super(properties); }
}
