/*
 * Pins the arithmetic of EnergyTransferPlanner with fixed cases. Rates and operation budgets
 * multiply, give 0 for non-positive inputs and saturate at Long.MAX_VALUE. Reserve ratios clamp to
 * [0, 1], reserve floors round up, AE and FE convert at two FE per AE, and a request is split
 * greedily over sources in list order.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class EnergyTransferPlannerTest {
	@Test
	void ratesScaleBySlotRowsAndTicksSaturatingAndIgnoreNonPositiveInputs() {
		assertEquals(60, EnergyTransferPlanner.fePerTick(20, 3));
		assertEquals(0, EnergyTransferPlanner.fePerTick(-20, 3));
		assertEquals(0, EnergyTransferPlanner.fePerTick(20, -1));
		// Long.MAX_VALUE / 2 times 3 overflows a long, so the expected result is saturation at
		// Long.MAX_VALUE rather than a wrapped negative number.
		assertEquals(Long.MAX_VALUE, EnergyTransferPlanner.fePerTick(Long.MAX_VALUE / 2, 3));

		assertEquals(600, EnergyTransferPlanner.operationBudget(60, 10));
		assertEquals(0, EnergyTransferPlanner.operationBudget(-60, 10));
		assertEquals(0, EnergyTransferPlanner.operationBudget(60, -10));
		// Long.MAX_VALUE / 5 times 10 also overflows, so it saturates the same way.
		assertEquals(Long.MAX_VALUE, EnergyTransferPlanner.operationBudget(Long.MAX_VALUE / 5, 10));
	}

	@Test
	void theReserveIsTheCapacityShareRoundedUpWithTheRatioClampedToZeroToOne() {
		// NaN clamps to 0, so a missing or broken ratio keeps no reserve.
		assertEquals(0.0, EnergyTransferPlanner.clampReserveRatio(Double.NaN));
		assertEquals(0.0, EnergyTransferPlanner.clampReserveRatio(-0.5));
		assertEquals(1.0, EnergyTransferPlanner.clampReserveRatio(5.0));

		// 1001 times 0.2 is 200.2, which rounds up to 201.
		assertEquals(201, EnergyTransferPlanner.reserveFloor(1001, 0.2));
		assertEquals(0, EnergyTransferPlanner.reserveFloor(-1000, 0.2));

		// With 1000 times 0.2 = 200 held back, 500 stored leaves 300 available, while 100 stored
		// is below the 200 floor and leaves nothing.
		assertEquals(300, EnergyTransferPlanner.availableAboveReserve(500, 1000, 0.2));
		assertEquals(0, EnergyTransferPlanner.availableAboveReserve(100, 1000, 0.2));
	}

	@Test
	void aeAndFeConvertAtTwoFePerAeFlooringFractionsAndRefusingNonPositiveAmounts() {
		// 2.7 AE times 2 is 5.4 FE, which floors to 5.
		assertEquals(5, EnergyTransferPlanner.aeToFe(2.7));
		assertEquals(0, EnergyTransferPlanner.aeToFe(-2.7));

		assertEquals(2.5, EnergyTransferPlanner.feToAe(5));
		assertEquals(0.0, EnergyTransferPlanner.feToAe(-4));
	}

	@Test
	void aRequestSplitsGreedilyInSourceOrderAndTotalsSkipEmptyEntriesAndSaturate() {
		// For a request of 150, the first source gives 100, the null and -30 entries give 0, the
		// 80 source gives the remaining 50, and the last source gives 0. The result keeps one
		// entry per source, in order.
		assertEquals(List.of(100L, 0L, 0L, 50L, 0L), EnergyTransferPlanner.split(150, Arrays.asList(100L, null, -30L, 80L, 40L)));
		assertEquals(List.of(0L, 0L), EnergyTransferPlanner.split(-5, List.of(100L, 80L)));

		// 100 + 50 = 150; the null and negative entries add nothing.
		assertEquals(150, EnergyTransferPlanner.total(Arrays.asList(100L, null, -30L, 50L)));
		assertEquals(Long.MAX_VALUE, EnergyTransferPlanner.total(List.of(Long.MAX_VALUE - 1, 5L)));
	}
}
