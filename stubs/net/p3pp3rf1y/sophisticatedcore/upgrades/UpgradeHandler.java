/* Stand-in for the host's UpgradeHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

public class UpgradeHandler {
	private final IStorageWrapper storageWrapper;
	private final Runnable saveHandler;
	private final Runnable onInvalidateUpgradeCaches;
	private final ItemStack[] stacks;
	private Map<Integer, IUpgradeWrapper> slotWrappers;

	/**
	 * This stub ignores contentsNbt, so every upgrade slot starts empty; the host's handler loads
	 * the saved upgrade stacks from that tag.
	 */
	public UpgradeHandler(int numberOfUpgradeSlots, IStorageWrapper storageWrapper, CompoundTag contentsNbt, Runnable saveHandler, Runnable onInvalidateUpgradeCaches) {
		this.storageWrapper = storageWrapper;
		this.saveHandler = saveHandler;
		this.onInvalidateUpgradeCaches = onInvalidateUpgradeCaches;
		this.stacks = new ItemStack[numberOfUpgradeSlots];
		java.util.Arrays.fill(stacks, ItemStack.EMPTY);
	}

	public int getSlots() { return stacks.length; }

	public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

	public void setStackInSlot(int slot, ItemStack stack) {
		stacks[slot] = stack;
		slotWrappers = null;
		onInvalidateUpgradeCaches.run();
		saveHandler.run();
	}

	public Map<Integer, IUpgradeWrapper> getSlotWrappers() {
		if (slotWrappers == null) {
			slotWrappers = new LinkedHashMap<>();
			for (int slot = 0; slot < stacks.length; slot++) {
				ItemStack stack = stacks[slot];
				if (!stack.isEmpty() && stack.getItem() instanceof IUpgradeItem<?> item) {
					final int s = slot;
					// An upgrade saving its own stack keeps its wrapper; only putting another stack in the slot replaces it.
					slotWrappers.put(slot, item.getType().create(storageWrapper, stack, st -> {
						stacks[s] = st;
						saveHandler.run();
					}));
				}
			}
		}
		return slotWrappers;
	}

	public <T> List<T> getWrappersThatImplement(Class<T> type) {
		List<T> result = new ArrayList<>();
		for (IUpgradeWrapper wrapper : getSlotWrappers().values())
			if (type.isInstance(wrapper)) result.add(type.cast(wrapper));
		return result;
	}
}
