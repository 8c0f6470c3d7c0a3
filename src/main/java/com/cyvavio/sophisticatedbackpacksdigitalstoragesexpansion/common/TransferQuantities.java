/*
 * Clamps transfer counts to non-negative ints: any non-positive input gives 0, and long amounts
 * are capped before casting so the cast cannot wrap.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.common;

public final class TransferQuantities {
    private TransferQuantities() {}

    public static int accepted(int offered, long accepted) {
        if (offered <= 0 || accepted <= 0) {
            return 0;
        }
        // The result is at most offered, an int, so the cast is lossless.
        return (int) Math.min(offered, accepted);
    }

    public static int bounded(int amount, int limit) {
        if (amount <= 0 || limit <= 0) {
            return 0;
        }
        return Math.min(amount, limit);
    }

    public static int toInt(long amount) {
        if (amount <= 0) {
            return 0;
        }
        return (int) Math.min(amount, Integer.MAX_VALUE);
    }
}
