/*
 * Unit tests for XpTransferPlanner's pure arithmetic, none of which needs a world. They cover
 * total experience per level and the points to store or take to reach a target level. They also
 * cover conversion between points and XP fluid at 20 mB each, the size of a transfer chunk,
 * mending costs, and the order existing XP fluids are combined in.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.xp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.xp.XpTransferPlanner.FluidCandidate;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class XpTransferPlannerTest {
	@Test
	void levelsTurnIntoTotalPointsByTheirBandAndSaturateInsteadOfOverflowing() {
		// Negative levels count as 0 points. Level 10 falls in the lowest band: 10² + 6·10 = 160.
		assertEquals(0, XpTransferPlanner.experienceForLevel(-1));
		assertEquals(160, XpTransferPlanner.experienceForLevel(10));
		assertEquals(550, XpTransferPlanner.experienceForLevel(20));
		assertEquals(2920, XpTransferPlanner.experienceForLevel(40));
		// The largest int level saturates at Long.MAX_VALUE instead of wrapping.
		assertEquals(Long.MAX_VALUE, XpTransferPlanner.experienceForLevel(Integer.MAX_VALUE));
	}

	@Test
	void pointsToStoreOrTakeAreTheDistanceToTheTargetLevelAndNeverNegative() {
		// 200 − 160 = 40 points above level 10. At 100 the result clamps to 0 rather than −60.
		assertEquals(40, XpTransferPlanner.pointsToStoreForTargetLevel(200, 10));
		assertEquals(0, XpTransferPlanner.pointsToStoreForTargetLevel(100, 10));
		assertEquals(60, XpTransferPlanner.pointsToTakeForTargetLevel(100, 10));
		assertEquals(0, XpTransferPlanner.pointsToTakeForTargetLevel(200, 10));
	}

	@Test
	void fluidAmountsRoundDownToWholePointsAndPointsConvertAt20MbEach() {
		assertEquals(60, XpTransferPlanner.pointsToMb(3));
		assertEquals(0, XpTransferPlanner.pointsToMb(-3));
		// Saturated amounts stay whole points.
		assertEquals(Long.MAX_VALUE - 7, XpTransferPlanner.pointsToMb(Long.MAX_VALUE / 20 + 1));
		assertEquals(0, (Long.MAX_VALUE - 7) % 20);

		// 39 mB holds one whole point; the other 19 mB are dropped.
		assertEquals(1, XpTransferPlanner.mbToWholePoints(39));
		assertEquals(0, XpTransferPlanner.mbToWholePoints(-40));
		// The long and int overloads both round 59 down to 40 and clamp negatives to 0.
		assertEquals(40L, XpTransferPlanner.alignDownToPointMb(59L));
		assertEquals(0L, XpTransferPlanner.alignDownToPointMb(-25L));
		assertEquals(40, XpTransferPlanner.alignDownToPointMb(59));
		assertEquals(0, XpTransferPlanner.alignDownToPointMb(-25));
	}

	@Test
	void chunksAreWholePointsAndCappedToFitAnInt() {
		// 39 mB gives a 20 mB chunk, one whole point.
		assertEquals(20, XpTransferPlanner.nextChunkMb(39));
		// 5,000,000,000 mB exceeds an int, so the chunk is capped at MAX_CHUNK_MB.
		assertEquals(XpTransferPlanner.MAX_CHUNK_MB, XpTransferPlanner.nextChunkMb(5_000_000_000L));
	}

	@Test
	void mendingNeedsPointsRoundedUpToThePerUseCapUnlessTheRatioIsZeroAndRepairsTruncatedDamage() {
		// 5 damage at 2 damage per point needs 2.5 points, rounded up to 3. 100 damage would need
		// 50, capped at 10.
		assertEquals(3, XpTransferPlanner.mendingPointsNeeded(5, 2F, 10));
		assertEquals(10, XpTransferPlanner.mendingPointsNeeded(100, 2F, 10));
		// A ratio of 0 needs no points.
		assertEquals(0, XpTransferPlanner.mendingPointsNeeded(5, 0F, 10));

		// 60 mB is 3 points, which at ratio 2 repair 6 damage.
		assertEquals(6, XpTransferPlanner.mendingDamageRepaired(60, 2F));
		// 3 points at ratio 0.5 repair 1.5 damage: only 1 counts.
		assertEquals(1, XpTransferPlanner.mendingDamageRepaired(60, 0.5F));
	}

	@Test
	void existingFluidsCombineLargestFirstWithTiesInOriginalOrderAndEmptyEntriesDropped() {
		FluidCandidate<String> small = new FluidCandidate<>("small", 20, 0);
		FluidCandidate<String> firstBig = new FluidCandidate<>("first", 100, 1);
		FluidCandidate<String> secondBig = new FluidCandidate<>("second", 100, 2);
		// Arrays.asList is used because the input holds a null. The null entry, the entry with a
		// null fluid and the zero-amount entry are all dropped.
		List<FluidCandidate<String>> ordered = XpTransferPlanner.orderExistingXpFluidsForCombine(Arrays.asList(
				small, null, new FluidCandidate<>(null, 500, 3), new FluidCandidate<>("empty", 0, 4), secondBig, firstBig));

		// Ties break on the third component, not on list position: second comes before first in
		// the input, yet first (1) sorts ahead of second (2).
		assertEquals(List.of(firstBig, secondBig, small), ordered);
		// The returned list is unmodifiable.
		assertThrows(UnsupportedOperationException.class, () -> ordered.add(small));
		// A null list gives an empty result.
		assertEquals(List.of(), XpTransferPlanner.orderExistingXpFluidsForCombine(null));
	}
}
