/* Stand-in for the host's InventoryHandler: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** The storage's item slots; each slot holds up to the item's stack size times the multiplier. */
public class InventoryHandler implements ResourceHandler<ItemResource>, ITrackedContentsItemResourceHandler {
	private final List<ItemStack> stacks = new ArrayList<>();
	private final int stackSizeMultiplier;
	private final SnapshotJournal<List<ItemStack>> journal = new SnapshotJournal<>() {
		@Override
		protected List<ItemStack> createSnapshot() {
			List<ItemStack> copy = new ArrayList<>(stacks.size());
			for (ItemStack stack : stacks) copy.add(stack.copy());
			return copy;
		}

		@Override
		protected void revertToSnapshot(List<ItemStack> snapshot) {
			for (int i = 0; i < snapshot.size(); i++) stacks.set(i, snapshot.get(i));
		}
	};

	public InventoryHandler(int numberOfSlots, int stackSizeMultiplier) {
		this.stackSizeMultiplier = Math.max(1, stackSizeMultiplier);
		for (int i = 0; i < numberOfSlots; i++) stacks.add(ItemStack.EMPTY);
	}

	public int getStackSizeMultiplier() {
		return stackSizeMultiplier;
	}

	public ItemStack getStackInSlot(int slot) {
		return stacks.get(slot);
	}

	/** Puts a stack into a slot directly, outside any transaction. */
	protected void setSlot(int slot, ItemStack stack) {
		stacks.set(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
	}

	@Override
	public int size() {
		return stacks.size();
	}

	@Override
	public ItemResource getResource(int index) {
		return ItemResource.of(stacks.get(index));
	}

	@Override
	public long getAmountAsLong(int index) {
		return stacks.get(index).getCount();
	}

	@Override
	public long getCapacityAsLong(int index, ItemResource resource) {
		ItemStack template = resource.isEmpty() ? stacks.get(index) : resource.toStack();
		return (long) template.getMaxStackSize() * stackSizeMultiplier;
	}

	@Override
	public boolean isValid(int index, ItemResource resource) {
		return index >= 0 && index < stacks.size();
	}

	@Override
	public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
		if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
		ItemStack current = stacks.get(index);
		if (!current.isEmpty() && !resource.equals(ItemResource.of(current))) return 0;
		int room = (int) Math.min(Integer.MAX_VALUE, getCapacityAsLong(index, resource) - current.getCount());
		int moved = Math.min(amount, Math.max(0, room));
		if (moved <= 0) return 0;
		journal.updateSnapshots(transaction);
		stacks.set(index, resource.toStack(current.getCount() + moved));
		return moved;
	}

	/** Fills slots holding the same item first, then empty slots. */
	@Override
	public int insert(ItemResource resource, int amount, TransactionContext transaction) {
		int moved = 0;
		for (boolean emptySlots : new boolean[] {false, true})
			for (int i = 0; i < stacks.size() && moved < amount; i++)
				if (stacks.get(i).isEmpty() == emptySlots) moved += insert(i, resource, amount - moved, transaction);
		return moved;
	}

	@Override
	public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
		if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
		ItemStack current = stacks.get(index);
		if (current.isEmpty() || !resource.equals(ItemResource.of(current))) return 0;
		int moved = Math.min(amount, current.getCount());
		journal.updateSnapshots(transaction);
		stacks.set(index, current.getCount() == moved ? ItemStack.EMPTY : current.copyWithCount(current.getCount() - moved));
		return moved;
	}
}
