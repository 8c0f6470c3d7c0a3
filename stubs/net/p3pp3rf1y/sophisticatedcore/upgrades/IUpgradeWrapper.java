/* Stand-in for the host's IUpgradeWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import net.minecraft.world.item.ItemStack;

public interface IUpgradeWrapper {
	ItemStack getUpgradeStack();
	boolean isEnabled();
	default void setEnabled(boolean enabled) {}
	default boolean canBeDisabled() { return true; }
}
