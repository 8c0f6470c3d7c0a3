/* Stand-in for the host's INetworkIngredientsChannel: only the members this mod calls. */
package org.cyclops.integrateddynamics.api.network;

import java.util.Iterator;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface INetworkIngredientsChannel<T, M> {
    Iterator<T> iterator();

    Iterator<T> iterator(T prototype, M condition);

    /** Returns the remainder that did not fit. */
    T insert(T ingredient, TransactionContext transaction);

    /** Extracts up to the prototype's quantity of instances matching it under the condition. */
    T extract(T prototype, M condition, TransactionContext transaction);

    /** Extracts up to maxQuantity of the first available instance. */
    T extract(long maxQuantity, TransactionContext transaction);
}
