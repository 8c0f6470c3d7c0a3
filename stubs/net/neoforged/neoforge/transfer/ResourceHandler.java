/* Stand-in for the host's ResourceHandler: only the members this mod calls. */
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface ResourceHandler<T extends Resource> {
	int size();

	T getResource(int index);

	long getAmountAsLong(int index);

	default int getAmountAsInt(int index) {
		return (int) Math.min(Integer.MAX_VALUE, getAmountAsLong(index));
	}

	long getCapacityAsLong(int index, T resource);

	default int getCapacityAsInt(int index, T resource) {
		return (int) Math.min(Integer.MAX_VALUE, getCapacityAsLong(index, resource));
	}

	boolean isValid(int index, T resource);

	int insert(int index, T resource, int amount, TransactionContext transaction);

	int extract(int index, T resource, int amount, TransactionContext transaction);

	/** Fills slots already holding the resource first, then empty ones. */
	default int insert(T resource, int amount, TransactionContext transaction) {
		int moved = 0;
		for (int pass = 0; pass < 2 && moved < amount; pass++) {
			for (int i = 0; i < size() && moved < amount; i++) {
				if ((pass == 0) == resource.equals(getResource(i))) {
					moved += insert(i, resource, amount - moved, transaction);
				}
			}
		}
		return moved;
	}

	default int extract(T resource, int amount, TransactionContext transaction) {
		int moved = 0;
		for (int i = 0; i < size() && moved < amount; i++) {
			if (resource.equals(getResource(i))) {
				moved += extract(i, resource, amount - moved, transaction);
			}
		}
		return moved;
	}
}
