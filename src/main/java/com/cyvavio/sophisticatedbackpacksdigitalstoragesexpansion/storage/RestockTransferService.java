/*
 * Moves items from a storage target into a backpack one stack-sized batch at a time, extracting
 * only what the backpack can hold. Each batch is delivered slot by slot through a checkpointed
 * journal, and anything left over goes to a recovery callback as another journaled step. The
 * journal is cleared after every completed batch, so a pending entry means an earlier run stopped
 * at an uncertain step. In that case transfer returns at once without touching storage.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public final class RestockTransferService {
	/**
	 * Caps the number of batches per call, and reaching the cap returns a result with limited set.
	 */
	public static final int MAX_BATCHES = 1024;

	private RestockTransferService() {
	}

	public record Result(long moved, boolean limited) {
	}

	public static Result transfer(
		IItemHandler backpack,
		StorageTarget source,
		ServerPlayer player,
		List<StoredItemAmount> available,
		Predicate<ItemStack> filter,
		BooleanSupplier active,
		Consumer<ItemStack> recovery,
		ItemDeliveryJournal journal
	) {
		long moved = 0;
		int batches = 0;
		if (journal.hasPending()) return new Result(0, false);
		for (StoredItemAmount candidate : available) {
			ItemStack exemplar = candidate.exemplar();
			long remaining = candidate.amount();
			while (remaining > 0 && active.getAsBoolean()) {
				// For example, 100 remaining with a max stack size of 64 requests 64. If the
				// backpack fits 40, capacity is 40 and at most 40 is extracted.
				int requested = (int) Math.min(remaining, exemplar.getMaxStackSize());
				int capacity = capacity(backpack, exemplar, requested);
				// When the backpack has no room for this item, the loop moves on to the next
				// candidate.
				if (capacity <= 0) break;
				// This check comes after the capacity test, so a limit is reported only when
				// another batch could still have fit.
				if (batches == MAX_BATCHES) return new Result(moved, true);
				batches++;

				// The simulated amount is clamped to the range 0 to capacity, so the backpack is
				// never offered more than it can take.
				int simulated = Math.max(0, Math.min(capacity, source.simulateExtract(exemplar, capacity, player)));
				if (simulated == 0) break;
				ItemStack batch = source.extract(exemplar, simulated, player);
				if (batch.isEmpty()) break;
				remaining -= batch.getCount();

				List<CheckpointedDelivery.Step<ItemStack>> steps = new ArrayList<>();
				// A batch that differs from the exemplar or fails the filter gets no slot steps,
				// so all of it goes to recovery.
				if (ItemStack.isSameItemSameComponents(exemplar, batch) && filter.test(batch)) {
					for (int slot = 0; slot < backpack.getSlots(); slot++) {
						int destinationSlot = slot;
						steps.add(ItemDelivery.step("restock.slot_" + slot, stack ->
							backpack.insertItem(destinationSlot, stack, false)));
					}
				}
				CheckpointedDelivery.Result<ItemStack> delivery = ItemDelivery.deliver(batch, steps, journal);
				// An uncertain delivery keeps the journal for the next call and stops without
				// reporting a limit.
				if (delivery.uncertain()) return new Result(moved, false);
				moved += batch.getCount() - delivery.remainder().getCount();
				if (!delivery.remainder().isEmpty()) {
					CheckpointedDelivery.Result<ItemStack> recovered = ItemDelivery.deliver(delivery.remainder(), List.of(
						ItemDelivery.step("restock.recovery", stack -> {
							recovery.accept(stack);
							return ItemStack.EMPTY;
						})), journal);
					if (recovered.uncertain()) return new Result(moved, false);
					journal.clear();
					// Stops this candidate because the backpack could not take the whole batch.
					break;
				}
				journal.clear();
			}
		}
		return new Result(moved, false);
	}

	/**
	 * Returns how much of requested the slots would accept, found by simulating insertion slot by
	 * slot and passing each leftover to the next slot.
	 */
	private static int capacity(IItemHandler destination, ItemStack exemplar, int requested) {
		ItemStack remaining = exemplar.copyWithCount(requested);
		for (int slot = 0; slot < destination.getSlots() && !remaining.isEmpty(); slot++) {
			remaining = destination.insertItem(slot, remaining, true);
		}
		return requested - remaining.getCount();
	}

}
