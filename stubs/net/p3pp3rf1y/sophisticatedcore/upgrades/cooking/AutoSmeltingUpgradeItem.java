/* Stand-in for the host's AutoSmeltingUpgradeItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import net.minecraft.world.item.Item;

public class AutoSmeltingUpgradeItem extends Item implements IAutoCookingUpgradeItem {
	private final AutoCookingUpgradeConfig config;

	public AutoSmeltingUpgradeItem(AutoCookingUpgradeConfig config, Item.Properties properties) {
		super(properties);
		this.config = config;
	}

	@Override
	public AutoCookingUpgradeConfig getAutoCookingUpgradeConfig() { return config; }
}
