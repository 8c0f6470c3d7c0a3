/* Stand-in for the host's CraftingUpgradeContainer: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.crafting;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

public class CraftingUpgradeContainer extends UpgradeContainerBase<CraftingUpgradeWrapper, CraftingUpgradeContainer> {
	private final CraftingItemHandler craftMatrix = new CraftingItemHandler(() -> {});
	private ResourceKey<Recipe<?>> recipeUsed;

	protected CraftingUpgradeContainer(Player player, int upgradeContainerId, CraftingUpgradeWrapper upgradeWrapper,
			UpgradeContainerType<CraftingUpgradeWrapper, CraftingUpgradeContainer> type) {
		super(player, upgradeContainerId, upgradeWrapper, type);
	}

	public CraftingItemHandler getCraftMatrix() { return craftMatrix; }

	public void setRecipeUsed(ResourceKey<Recipe<?>> recipeUsed) { this.recipeUsed = recipeUsed; }

	@Override
	public void handlePacket(CompoundTag data) {}
}
