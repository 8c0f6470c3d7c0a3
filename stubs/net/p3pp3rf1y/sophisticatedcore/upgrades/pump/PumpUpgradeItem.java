/* Stand-in for the host's PumpUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.pump;

import net.minecraft.world.item.Item;

public class PumpUpgradeItem extends Item {
	public PumpUpgradeItem(Item.Properties properties) { super(properties); }
}
