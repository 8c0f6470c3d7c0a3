/* Stand-in for the host's CraftingUpgradeWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.crafting;

import java.util.function.Consumer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;

public class CraftingUpgradeWrapper extends UpgradeWrapperBase<CraftingUpgradeWrapper, CraftingUpgradeItem> {
	public CraftingUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
	}

	/** The host looks in the storage and then the player's inventory; this stand-in has neither to search. */
	public boolean extractFromStorageOrPlayer(Player player, ItemStack stack) { return false; }
}
