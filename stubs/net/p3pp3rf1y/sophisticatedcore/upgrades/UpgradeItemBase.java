/* Stand-in for the host's UpgradeItemBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.Item;

public abstract class UpgradeItemBase<T extends IUpgradeWrapper> extends Item implements IUpgradeItem<T> {
	private final IUpgradeCountLimitConfig upgradeTypeLimitConfig;

	protected UpgradeItemBase(IUpgradeCountLimitConfig upgradeTypeLimitConfig, Item.Properties properties) {
		super(properties);
		this.upgradeTypeLimitConfig = upgradeTypeLimitConfig;
	}

	protected UpgradeItemBase(IUpgradeCountLimitConfig upgradeTypeLimitConfig) {
		this(upgradeTypeLimitConfig, new Item.Properties());
	}

	public IUpgradeCountLimitConfig getUpgradeTypeLimitConfig() { return upgradeTypeLimitConfig; }
}
