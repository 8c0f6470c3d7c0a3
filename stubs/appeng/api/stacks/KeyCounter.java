/* Stand-in for the host's KeyCounter: only the members this mod calls. */
package appeng.api.stacks;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import java.util.Iterator;
import java.util.Set;

public class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>> {
    private final Object2LongLinkedOpenHashMap<AEKey> amounts = new Object2LongLinkedOpenHashMap<>();

    public long get(AEKey key) {
        return amounts.getLong(key);
    }

    public void add(AEKey key, long amount) {
        long next = amounts.getLong(key) + amount;
        // A key is removed as soon as its amount reaches zero, and negative totals are kept; AE2's
        // KeyCounter keeps zero entries until removeZeros is called.
        if (next == 0) amounts.removeLong(key);
        else amounts.put(key, next);
    }

    public void remove(AEKey key, long amount) {
        add(key, -amount);
    }

    public Set<AEKey> keySet() {
        return amounts.keySet();
    }

    public int size() {
        return amounts.size();
    }

    @Override
    public Iterator<Object2LongMap.Entry<AEKey>> iterator() {
        return amounts.object2LongEntrySet().iterator();
    }
}
