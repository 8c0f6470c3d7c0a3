/* Stand-in for the host's IngredientChannelAdapter: only the members this mod calls. */
package org.cyclops.integrateddynamics.core.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import org.cyclops.commoncapabilities.api.ingredient.IIngredientMatcher;
import org.cyclops.integrateddynamics.api.network.INetworkIngredientsChannel;
import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;
import org.cyclops.integrateddynamics.api.part.PartPos;

/** Runs channel operations over the channel's positions, disabling each position while it is used. */
public abstract class IngredientChannelAdapter<T, M> implements INetworkIngredientsChannel<T, M> {
    private final PositionedAddonsNetworkIngredients<T, M> storage;
    private final IPositionedAddonsNetworkIngredients<T, M> network;
    private final int channel;

    protected IngredientChannelAdapter(PositionedAddonsNetworkIngredients<T, M> network, int channel) {
        this.storage = network;
        this.network = network;
        this.channel = channel;
    }

    private IIngredientMatcher<T, M> matcher() {
        return network.getComponent().getMatcher();
    }

    @Override
    public Iterator<T> iterator() {
        List<T> all = new ArrayList<>();
        storage.getPositions(channel).forEach(pos -> all.addAll(storage.getInstances(pos)));
        return all.iterator();
    }

    @Override
    public Iterator<T> iterator(T prototype, M condition) {
        List<T> matching = new ArrayList<>();
        iterator().forEachRemaining(instance -> {
            if (matcher().matches(prototype, instance, condition)) {
                matching.add(instance);
            }
        });
        return matching.iterator();
    }

    @Override
    public T insert(T ingredient, TransactionContext transaction) {
        long remaining = matcher().isEmpty(ingredient) ? 0L : matcher().getQuantity(ingredient);
        for (PartPos pos : storage.getPositions(channel)) {
            if (remaining <= 0L) {
                break;
            }
            network.disablePosition(pos);
            remaining -= storage.insertAt(pos, matcher().withQuantity(ingredient, remaining), transaction);
            network.enablePosition(pos);
        }
        return remaining <= 0L ? matcher().getEmptyInstance() : matcher().withQuantity(ingredient, remaining);
    }

    @Override
    public T extract(T prototype, M condition, TransactionContext transaction) {
        return extract(instance -> matcher().matches(prototype, instance, condition), matcher().getQuantity(prototype), transaction);
    }

    @Override
    public T extract(long maxQuantity, TransactionContext transaction) {
        return extract(instance -> true, maxQuantity, transaction);
    }

    /** Takes from the first matching prototype found, gathering that prototype across positions. */
    private T extract(java.util.function.Predicate<T> matches, long wanted, TransactionContext transaction) {
        T taken = null;
        long total = 0L;
        for (PartPos pos : storage.getPositions(channel)) {
            if (total >= wanted) {
                break;
            }
            network.disablePosition(pos);
            for (T instance : storage.getInstances(pos)) {
                if (total >= wanted) {
                    break;
                }
                if (matches.test(instance) && (taken == null
                        || matcher().matches(taken, instance, matcher().getExactMatchNoQuantityCondition()))) {
                    long got = storage.extractAt(pos, instance, wanted - total, transaction);
                    if (got > 0L) {
                        taken = taken == null ? instance : taken;
                        total += got;
                    }
                }
            }
            network.enablePosition(pos);
        }
        return taken == null ? matcher().getEmptyInstance() : matcher().withQuantity(taken, total);
    }
}
