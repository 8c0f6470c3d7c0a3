/*
 * Combines a card with two precomputed facts to decide coverage, with no world access.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

/** Pure coverage rules for the optional AE2 Infinity Booster wireless cards. */
final class InfinityBoosterCoverage {
    enum Card {
        NONE,
        INFINITY,
        DIMENSION
    }

    private InfinityBoosterCoverage() {
    }

    /**
     * A dimension card covers every dimension; an infinity card covers its own
     * dimension regardless of range; otherwise the native range applies.
     */
    static boolean covers(Card card, boolean sameDimension, boolean withinNativeRange) {
        // Examples: DIMENSION covers another dimension, INFINITY in another dimension does not,
        // and NONE in the same dimension needs native range.
        return card == Card.DIMENSION || sameDimension && (card == Card.INFINITY || withinNativeRange);
    }
}
