/* Stand-in for the host's UpgradeWrapperBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public abstract class UpgradeWrapperBase<W extends IUpgradeWrapper, T extends UpgradeItemBase<W>> implements IUpgradeWrapper {
	protected final IStorageWrapper storageWrapper;
	protected final Consumer<ItemStack> upgradeSaveHandler;
	protected final ItemStack upgrade;
	protected final T upgradeItem;
	private long cooldownTime = 0;
	private boolean enabled = true;

	@SuppressWarnings("unchecked")
	protected UpgradeWrapperBase(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		this.storageWrapper = storageWrapper;
		this.upgrade = upgrade;
		this.upgradeSaveHandler = upgradeSaveHandler;
		this.upgradeItem = (T) upgrade.getItem();
	}

	@Override
	public ItemStack getUpgradeStack() { return upgrade; }

	protected void save() { upgradeSaveHandler.accept(upgrade); }

	/**
	 * The stub keeps the enabled flag in a field of this wrapper, so it is lost whenever the
	 * wrapper is rebuilt; the host stores it on the upgrade stack.
	 */
	@Override
	public boolean isEnabled() { return enabled; }

	@Override
	public void setEnabled(boolean enabled) { this.enabled = enabled; save(); }

	protected void setCooldown(Level level, int cooldown) { cooldownTime = level.getGameTime() + cooldown; }

	public long getCooldownTime() { return cooldownTime; }

	public boolean isInCooldown(Level level) { return getCooldownTime() > level.getGameTime(); }
}
