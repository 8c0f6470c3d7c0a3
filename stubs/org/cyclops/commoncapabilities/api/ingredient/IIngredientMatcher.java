/* Stand-in for the host's IIngredientMatcher: only the members this mod calls. */
package org.cyclops.commoncapabilities.api.ingredient;

/** Compares instances of one ingredient type under a match condition and reads/sets their quantity. */
public interface IIngredientMatcher<T, M> {
    M getExactMatchNoQuantityCondition();

    boolean matches(T a, T b, M condition);

    long getQuantity(T instance);

    T withQuantity(T instance, long quantity);

    T getEmptyInstance();

    boolean isEmpty(T instance);
}
