/*
 * Pure long arithmetic for sizing and splitting FE transfers. Rates scale by slot rows and by tick
 * counts. A reserve floor keeps a fraction of capacity untouched. AE and FE convert at a fixed
 * factor, and a request is split greedily across a list of sources. Products and sums saturate at
 * Long.MAX_VALUE instead of wrapping, and zero, negative, NaN or null inputs contribute nothing.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.energy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pure arithmetic for moving FE through the network energy bridges.
 */
public final class EnergyTransferPlanner {

    public static final int OPERATION_INTERVAL_TICKS = 10;

    public static final double DEFAULT_NETWORK_RESERVE_RATIO = 0.2D;

    /**
     * One Applied Energistics power unit (AE) expressed in Forge Energy.
     */
    public static final long FE_PER_AE = 2L;

    private EnergyTransferPlanner() {
    }

    public static long fePerTick(long maxInputOutput, long slotRows) {
        return maxInputOutput <= 0L || slotRows <= 0L ? 0L : saturatingMultiply(maxInputOutput, slotRows);
    }

    public static long operationBudget(long fePerTick, int ticks) {
        return fePerTick <= 0L || ticks <= 0 ? 0L : saturatingMultiply(fePerTick, ticks);
    }

    public static double clampReserveRatio(double ratio) {
        // NaN needs its own check because NaN <= 0.0 is false.
        if (Double.isNaN(ratio) || ratio <= 0.0D) {
            return 0.0D;
        }
        return Math.min(1.0D, ratio);
    }

    public static long reserveFloor(long capacity, double reserveRatio) {
        double ratio = clampReserveRatio(reserveRatio);
        if (capacity <= 0L || ratio == 0.0D) {
            return 0L;
        }
        // Rounding up keeps the floor at or above the exact fraction; capacity 1001 at ratio 0.2
        // gives ceil(200.2) = 201.
        double floor = Math.ceil(capacity * ratio);
        return floor >= Long.MAX_VALUE ? Long.MAX_VALUE : (long) floor;
    }

    public static long availableAboveReserve(long stored, long capacity, double reserveRatio) {
        if (stored <= 0L) {
            return 0L;
        }
        // With stored 500, capacity 1000 and ratio 0.2, the floor is 200 and 300 is available; any
        // stored amount under the floor gives 0.
        return Math.max(0L, stored - reserveFloor(capacity, reserveRatio));
    }

    public static long aeToFe(double ae) {
        if (Double.isNaN(ae) || ae <= 0.0D) {
            return 0L;
        }
        // Flooring keeps fractional AE from turning into extra FE; 2.7 AE becomes floor(5.4) = 5
        // FE.
        double fe = Math.floor(ae * FE_PER_AE);
        return fe >= Long.MAX_VALUE ? Long.MAX_VALUE : (long) fe;
    }

    public static double feToAe(long fe) {
        return fe <= 0L ? 0.0D : (double) fe / FE_PER_AE;
    }

    public static List<Long> split(long request, List<Long> available) {
        List<Long> shares = new ArrayList<>(available.size());
        long remaining = Math.max(0L, request);
        for (Long amount : available) {
            // Shares are assigned greedily in list order, so request 150 over [100, 80] gives
            // [100, 50]. Once remaining reaches zero every later source gets 0, and the result has
            // one entry per input.
            long share = Math.min(remaining, amount == null ? 0L : Math.max(0L, amount));
            shares.add(share);
            remaining -= share;
        }
        return List.copyOf(shares);
    }

    public static long total(List<Long> amounts) {
        long sum = 0L;
        for (Long amount : amounts) {
            if (amount == null || amount <= 0L) {
                continue;
            }
            // The check runs before the add, so an overflowing sum clamps to Long.MAX_VALUE
            // instead of wrapping negative.
            sum = sum > Long.MAX_VALUE - amount ? Long.MAX_VALUE : sum + amount;
        }
        return sum;
    }

    private static long saturatingMultiply(long a, long b) {
        // multiplyHigh returns the upper 64 bits of the 128-bit product. A nonzero high part or a
        // negative low part means the product does not fit a non-negative long, so the result
        // saturates. Both callers pass only positive operands.
        long high = Math.multiplyHigh(a, b);
        long low = a * b;
        return high == 0L && low >= 0L ? low : Long.MAX_VALUE;
    }
}
