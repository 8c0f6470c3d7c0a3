/* Stand-in for the host's StorageContainerMenuBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.common.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeContainer;

public abstract class StorageContainerMenuBase<S extends IStorageWrapper> extends AbstractContainerMenu {
	protected final Player player;
	protected final S storageWrapper;
	protected final Map<Integer, UpgradeContainerBase<?, ?>> upgradeContainers = new LinkedHashMap<>();

	protected StorageContainerMenuBase(int containerId, Player player, S storageWrapper) {
		super(containerId);
		this.player = player;
		this.storageWrapper = storageWrapper;
	}

	public S getStorageWrapper() { return storageWrapper; }

	public Map<Integer, UpgradeContainerBase<?, ?>> getUpgradeContainers() { return upgradeContainers; }

	public Optional<UpgradeContainerBase<?, ?>> getOpenContainer() {
		return storageWrapper.getOpenTabId().map(upgradeContainers::get);
	}

	public Optional<UpgradeContainerBase<?, ?>> getOpenOrFirstCraftingContainer(RecipeType<?> recipeType) {
		if (recipeType != RecipeType.CRAFTING) return Optional.empty();
		Optional<UpgradeContainerBase<?, ?>> open = getOpenContainer().filter(c -> c instanceof CraftingUpgradeContainer);
		if (open.isPresent()) return open;
		return upgradeContainers.values().stream().filter(c -> c instanceof CraftingUpgradeContainer).findFirst();
	}

	public Optional<BlockPos> getBlockPosition() { return Optional.empty(); }

	public Optional<Entity> getEntity() { return Optional.empty(); }

	public boolean stillValid(Player player) { return player == this.player; }

	/**
	 * These slot checks return a fixed false in this stub, so no index counts as a storage or
	 * upgrade slot; the host's menu tests the index against its slot ranges.
	 */
	public boolean isStorageInventorySlot(int slotIndex) { return false; }

	protected boolean isUpgradeSlot(int slotIndex) { return false; }

	protected boolean isUpgradeSettingsSlot(int slotIndex) { return false; }

	private boolean isExtraSlot(int slotIndex) { return false; }

	protected boolean mergeSlotStack(Slot slot, int index, ItemStack slotStack) { return false; }
}
