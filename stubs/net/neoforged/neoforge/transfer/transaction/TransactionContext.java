/* Stand-in for the host's TransactionContext: only the members this mod calls. */
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
	int depth();
}
