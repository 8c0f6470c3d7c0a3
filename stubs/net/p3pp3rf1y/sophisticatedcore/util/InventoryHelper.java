/* Stand-in for the host's InventoryHelper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class InventoryHelper {
	/** Replaces whatever the slot holds with amount of resource, in one committed transaction. */
	public static void set(ResourceHandler<ItemResource> handler, int slot, ItemResource resource, int amount) {
		try (Transaction tx = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
			ItemResource current = handler.getResource(slot);
			int currentAmount = handler.getAmountAsInt(slot);
			if (!current.isEmpty() && currentAmount > 0) handler.extract(slot, current, currentAmount, tx);
			if (!resource.isEmpty() && amount > 0) handler.insert(slot, resource, amount, tx);
			tx.commit();
		}
	}

	/** One handler over the player's equipped slots: the selected hotbar slot, armor and offhand. */
	public static List<ResourceHandler<ItemResource>> getEquipmentItemHandlersFromPlayer(Player player) {
		Inventory inventory = player.getInventory();
		List<Integer> slots = new ArrayList<>();
		slots.add(inventory.getSelectedSlot());
		for (int slot = Inventory.INVENTORY_SIZE; slot <= Inventory.SLOT_OFFHAND; slot++) slots.add(slot);
		return List.of(new InventorySlotsHandler(inventory, slots));
	}

	/** Exposes chosen slots of a player inventory as an item resource handler. */
	private static final class InventorySlotsHandler extends SnapshotJournal<List<ItemStack>> implements ResourceHandler<ItemResource> {
		private final Inventory inventory;
		private final List<Integer> slots;

		private InventorySlotsHandler(Inventory inventory, List<Integer> slots) {
			this.inventory = inventory;
			this.slots = List.copyOf(slots);
		}

		@Override
		protected List<ItemStack> createSnapshot() {
			List<ItemStack> copy = new ArrayList<>(slots.size());
			for (int slot : slots) copy.add(inventory.getItem(slot).copy());
			return copy;
		}

		@Override
		protected void revertToSnapshot(List<ItemStack> snapshot) {
			for (int i = 0; i < slots.size(); i++) inventory.setItem(slots.get(i), snapshot.get(i));
		}

		@Override
		public int size() {
			return slots.size();
		}

		@Override
		public ItemResource getResource(int index) {
			return ItemResource.of(inventory.getItem(slots.get(index)));
		}

		@Override
		public long getAmountAsLong(int index) {
			return inventory.getItem(slots.get(index)).getCount();
		}

		@Override
		public long getCapacityAsLong(int index, ItemResource resource) {
			return (resource.isEmpty() ? inventory.getItem(slots.get(index)) : resource.toStack()).getMaxStackSize();
		}

		@Override
		public boolean isValid(int index, ItemResource resource) {
			return index >= 0 && index < slots.size();
		}

		@Override
		public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
			if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
			ItemStack current = inventory.getItem(slots.get(index));
			if (!current.isEmpty() && !resource.equals(ItemResource.of(current))) return 0;
			int moved = (int) Math.min(amount, Math.max(0, getCapacityAsLong(index, resource) - current.getCount()));
			if (moved <= 0) return 0;
			updateSnapshots(transaction);
			inventory.setItem(slots.get(index), resource.toStack(current.getCount() + moved));
			return moved;
		}

		@Override
		public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
			if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
			ItemStack current = inventory.getItem(slots.get(index));
			if (current.isEmpty() || !resource.equals(ItemResource.of(current))) return 0;
			int moved = Math.min(amount, current.getCount());
			updateSnapshots(transaction);
			inventory.setItem(slots.get(index), current.getCount() == moved ? ItemStack.EMPTY : current.copyWithCount(current.getCount() - moved));
			return moved;
		}
	}
}
