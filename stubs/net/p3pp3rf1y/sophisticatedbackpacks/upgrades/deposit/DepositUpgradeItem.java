/* Stand-in for the host's DepositUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.upgrades.deposit;

import net.minecraft.world.item.Item;

public class DepositUpgradeItem extends Item {
	public DepositUpgradeItem(Item.Properties properties) { super(properties); }
}
