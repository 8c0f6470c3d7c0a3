/* Stand-in for the host's IngredientCollectionPrototypeMap: only the members this mod calls. */
package org.cyclops.cyclopscore.ingredient.collection;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cyclops.commoncapabilities.api.ingredient.IIngredientMatcher;
import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;

/** Sums quantities per prototype (instance without quantity, kept with quantity 1). */
public class IngredientCollectionPrototypeMap<T, M> {
    private final IIngredientMatcher<T, M> matcher;
    private final List<Map.Entry<T, Long>> entries = new ArrayList<>();

    public IngredientCollectionPrototypeMap(IngredientComponent<T, M> component) {
        this.matcher = component.getMatcher();
    }

    public boolean add(T instance) {
        long quantity = matcher.getQuantity(instance);
        if (matcher.isEmpty(instance) || quantity <= 0) {
            return false;
        }
        M condition = matcher.getExactMatchNoQuantityCondition();
        for (Map.Entry<T, Long> entry : entries) {
            if (matcher.matches(entry.getKey(), instance, condition)) {
                entry.setValue(entry.getValue() + quantity);
                return true;
            }
        }
        entries.add(new AbstractMap.SimpleEntry<>(matcher.withQuantity(instance, 1), quantity));
        return true;
    }

    public Iterator<Map.Entry<T, Long>> prototypeIterator() {
        return entries.iterator();
    }
}
