/* Stand-in for the host's SnapshotJournal: only the members this mod calls. */
package net.neoforged.neoforge.transfer.transaction;

import java.util.HashMap;
import java.util.Map;

public abstract class SnapshotJournal<T> {
	private final Map<Integer, T> snapshots = new HashMap<>();

	protected SnapshotJournal() {
	}

	protected abstract T createSnapshot();

	protected abstract void revertToSnapshot(T snapshot);

	protected void onRootCommit(T originalState) {
	}

	public void updateSnapshots(TransactionContext transaction) {
		int depth = transaction.depth();
		if (!snapshots.containsKey(depth)) {
			snapshots.put(depth, createSnapshot());
			((Transaction) transaction).enlist(this);
		}
	}

	protected boolean isInTransaction() {
		return Transaction.getCurrentOpenedTransaction() != null;
	}

	void onClose(Transaction tx, Transaction parent, boolean committed) {
		T snapshot = snapshots.remove(tx.depth());
		if (!committed) {
			revertToSnapshot(snapshot);
		} else if (parent != null) {
			if (!snapshots.containsKey(parent.depth())) {
				snapshots.put(parent.depth(), snapshot);
				parent.enlist(this);
			}
		} else {
			onRootCommit(snapshot);
		}
	}
}
