/* Stand-in for the host's Transaction: only the members this mod calls. */
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** Thread-local nested transactions; closing without commit rolls back every journal touched. */
public final class Transaction implements TransactionContext, AutoCloseable {
	private static final ThreadLocal<Deque<Transaction>> OPEN = ThreadLocal.withInitial(ArrayDeque::new);

	private final int depth;
	private final List<SnapshotJournal<?>> journals = new ArrayList<>();
	private boolean closed;

	private Transaction(int depth) {
		this.depth = depth;
	}

	public static Transaction openRoot() {
		if (!OPEN.get().isEmpty()) {
			throw new IllegalStateException("A transaction is already open");
		}
		return push();
	}

	public static Transaction open(TransactionContext parent) {
		if (parent == null) {
			return openRoot();
		}
		if (OPEN.get().peek() != parent) {
			throw new IllegalStateException("Parent is not the innermost open transaction");
		}
		return push();
	}

	private static Transaction push() {
		Transaction tx = new Transaction(OPEN.get().size());
		OPEN.get().push(tx);
		return tx;
	}

	public static TransactionContext getCurrentOpenedTransaction() {
		return OPEN.get().peek();
	}

	@Override
	public int depth() {
		return depth;
	}

	void enlist(SnapshotJournal<?> journal) {
		journals.add(journal);
	}

	public void commit() {
		finish(true);
	}

	@Override
	public void close() {
		if (!closed) {
			finish(false);
		}
	}

	private void finish(boolean commit) {
		if (closed) {
			throw new IllegalStateException("Transaction already closed");
		}
		if (OPEN.get().peek() != this) {
			throw new IllegalStateException("Transaction is not the innermost open one");
		}
		closed = true;
		OPEN.get().pop();
		Transaction parent = OPEN.get().peek();
		for (SnapshotJournal<?> journal : journals) {
			journal.onClose(this, parent, commit);
		}
	}
}
