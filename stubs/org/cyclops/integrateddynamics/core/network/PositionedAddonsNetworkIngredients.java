/* Stand-in for the host's PositionedAddonsNetworkIngredients: only the members this mod calls. */
package org.cyclops.integrateddynamics.core.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import org.cyclops.commoncapabilities.api.ingredient.IIngredientMatcher;
import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.integrateddynamics.api.network.INetworkIngredientsChannel;
import org.cyclops.integrateddynamics.api.network.IPositionedAddonsNetworkIngredients;
import org.cyclops.integrateddynamics.api.part.PartPos;

/**
 * Storage positions on channels; each position holds real amounts per prototype up to its capacity.
 * Changes are journaled in the given transaction and undone when it is not committed.
 */
public class PositionedAddonsNetworkIngredients<T, M> implements IPositionedAddonsNetworkIngredients<T, M> {
    private final IngredientComponent<T, M> component;
    /**
     * In this stub the amounts live in this map. The host reads contents from the storage
     * capability at each position and orders positions by priority. Here addPosition takes a
     * capacity in place of that priority.
     */
    private final Map<PartPos, Position<T>> positions = new LinkedHashMap<>();
    private final Set<PartPos> disabled = new HashSet<>();
    private final Journal journal = new Journal();

    public PositionedAddonsNetworkIngredients(IngredientComponent<T, M> component) {
        this.component = component;
    }

    @Override
    public IngredientComponent<T, M> getComponent() {
        return component;
    }

    public void addPosition(PartPos pos, int channel, long capacity) {
        positions.put(pos, new Position<>(channel, capacity, new ArrayList<>()));
    }

    public void removePosition(PartPos pos) {
        positions.remove(pos);
        disabled.remove(pos);
    }

    @Override
    public boolean isPositionDisabled(PartPos pos) {
        return disabled.contains(pos);
    }

    @Override
    public void disablePosition(PartPos pos) {
        disabled.add(pos);
    }

    @Override
    public void enablePosition(PartPos pos) {
        disabled.remove(pos);
    }

    @Override
    public INetworkIngredientsChannel<T, M> getChannel(int channel) {
        return new IngredientChannelPositioned<>(this, channel);
    }

    /** Enabled positions on the channel (every channel for the wildcard). */
    public List<PartPos> getPositions(int channel) {
        List<PartPos> result = new ArrayList<>();
        positions.forEach((pos, position) -> {
            if (!disabled.contains(pos) && (channel == WILDCARD_CHANNEL || position.channel() == channel)) {
                result.add(pos);
            }
        });
        return result;
    }

    /** The instances stored at a position, each carrying its stored quantity. */
    public List<T> getInstances(PartPos pos) {
        List<T> result = new ArrayList<>();
        Position<T> position = positions.get(pos);
        if (position != null) {
            for (Entry<T> entry : position.entries()) {
                result.add(component.getMatcher().withQuantity(entry.prototype, entry.amount));
            }
        }
        return result;
    }

    /** Inserts the instance's quantity at a position as far as capacity allows; returns the accepted quantity. */
    public long insertAt(PartPos pos, T instance, TransactionContext transaction) {
        IIngredientMatcher<T, M> matcher = component.getMatcher();
        Position<T> position = positions.get(pos);
        if (position == null || matcher.isEmpty(instance)) {
            return 0L;
        }
        long stored = position.entries().stream().mapToLong(entry -> entry.amount).sum();
        long accepted = Math.max(0L, Math.min(matcher.getQuantity(instance), position.capacity() - stored));
        if (accepted == 0L) {
            return 0L;
        }
        journal.record(transaction);
        Entry<T> entry = find(position, instance);
        if (entry == null) {
            position.entries().add(new Entry<>(matcher.withQuantity(instance, 1), accepted));
        } else {
            entry.amount += accepted;
        }
        return accepted;
    }

    /** Extracts up to quantity of the exact prototype at a position; returns the extracted quantity. */
    public long extractAt(PartPos pos, T prototype, long quantity, TransactionContext transaction) {
        Position<T> position = positions.get(pos);
        Entry<T> entry = position == null ? null : find(position, prototype);
        long extracted = entry == null ? 0L : Math.max(0L, Math.min(quantity, entry.amount));
        if (extracted == 0L) {
            return 0L;
        }
        journal.record(transaction);
        entry.amount -= extracted;
        if (entry.amount == 0L) {
            position.entries().remove(entry);
        }
        return extracted;
    }

    private Entry<T> find(Position<T> position, T instance) {
        IIngredientMatcher<T, M> matcher = component.getMatcher();
        for (Entry<T> entry : position.entries()) {
            if (matcher.matches(entry.prototype, instance, matcher.getExactMatchNoQuantityCondition())) {
                return entry;
            }
        }
        return null;
    }

    private record Position<T>(int channel, long capacity, List<Entry<T>> entries) {
    }

    private static final class Entry<T> {
        private final T prototype;
        private long amount;

        private Entry(T prototype, long amount) {
            this.prototype = prototype;
            this.amount = amount;
        }
    }

    private final class Journal extends SnapshotJournal<Map<PartPos, List<Entry<T>>>> {
        void record(TransactionContext transaction) {
            if (transaction != null) {
                updateSnapshots(transaction);
            }
        }

        @Override
        protected Map<PartPos, List<Entry<T>>> createSnapshot() {
            Map<PartPos, List<Entry<T>>> snapshot = new LinkedHashMap<>();
            positions.forEach((pos, position) -> {
                List<Entry<T>> copy = new ArrayList<>();
                position.entries().forEach(entry -> copy.add(new Entry<>(entry.prototype, entry.amount)));
                snapshot.put(pos, copy);
            });
            return snapshot;
        }

        @Override
        protected void revertToSnapshot(Map<PartPos, List<Entry<T>>> snapshot) {
            snapshot.forEach((pos, entries) -> {
                Position<T> position = positions.get(pos);
                if (position != null) {
                    position.entries().clear();
                    entries.forEach(entry -> position.entries().add(new Entry<>(entry.prototype, entry.amount)));
                }
            });
        }

        @Override
        protected void onRootCommit(Map<PartPos, List<Entry<T>>> snapshot) {
        }
    }
}
