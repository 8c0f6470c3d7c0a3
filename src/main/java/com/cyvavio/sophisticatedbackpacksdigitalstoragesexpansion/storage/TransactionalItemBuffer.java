/*
 * Holds at most one pending pickup stack and takes part in NeoForge transfer transactions through
 * SnapshotJournal. accept fills an empty buffer inside a transaction, after taking a snapshot. An
 * aborted transaction restores the earlier stack and delivery callback through revertToSnapshot. A
 * root commit persists the pending stack and hands it to the delivery callback. replace settles
 * the pending stack outside any transaction.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class TransactionalItemBuffer extends SnapshotJournal<TransactionalItemBuffer.State> {

	private ItemStack pending;
	private Consumer<ItemStack> delivery;
	private final Consumer<ItemStack> persist;

	public TransactionalItemBuffer(ItemStack initial, Consumer<ItemStack> persist) {
		pending = initial.copy();
		this.persist = persist;
	}

	public boolean hasPending() {
		return !pending.isEmpty();
	}

	public ItemStack pending() {
		return pending.copy();
	}

	public int accept(ItemResource resource, int amount, TransactionContext tx, Consumer<ItemStack> deliver) {
		// Any offer is refused while a stack is pending, so later offers return 0 until replace
		// empties the buffer.
		if (amount <= 0 || resource.isEmpty() || !pending.isEmpty()) {
			return 0;
		}

		// The amount is capped at one stack. For example, offering 100 of an item whose stack size
		// is 64 accepts 64.
		int accepted = Math.min(amount, resource.toStack(1).getMaxStackSize());
		// The snapshot must be taken before pending changes, or an abort could not restore the
		// previous state.
		updateSnapshots(tx);
		pending = resource.toStack(accepted);
		delivery = deliver;
		return accepted;
	}

	public void replace(ItemStack remaining) {
		// replace changes state without a snapshot, so it refuses to run while a transaction is
		// open.
		if (isInTransaction()) {
			throw new IllegalStateException("Cannot settle an open pickup transaction");
		}
		pending = remaining.copy();
		persist.accept(pending.copy());
	}

	@Override
	protected State createSnapshot() {
		return new State(pending.copy(), delivery);
	}

	@Override
	protected void revertToSnapshot(State snapshot) {
		pending = snapshot.stack().copy();
		delivery = snapshot.delivery();
	}

	@Override
	protected void onRootCommit(State snapshot) {
		// The callback is cleared before it runs, so a later commit cannot deliver the same stack
		// twice. persist runs even when pending is empty.
		Consumer<ItemStack> committedDelivery = delivery;
		delivery = null;
		persist.accept(pending.copy());
		if (committedDelivery != null && !pending.isEmpty()) {
			committedDelivery.accept(pending.copy());
		}
	}

	public record State(ItemStack stack, Consumer<ItemStack> delivery) {
	}
}
