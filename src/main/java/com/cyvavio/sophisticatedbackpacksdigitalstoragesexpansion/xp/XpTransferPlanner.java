/*
 * Pure static arithmetic for moving player experience into fluid and back, at a fixed 20 mB per
 * point. It turns levels into total points, works out how many points to store or take to reach a
 * target level, converts and aligns amounts to whole points, splits transfers into int-sized
 * chunks and does the mending repair maths. It also sorts existing fluid candidates for combining.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.xp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class XpTransferPlanner {

	public static final int MB_PER_XP = 20;
	public static final int MAX_CHUNK_MB = 1_000_000_000;

	private XpTransferPlanner() {
	}

	// Total experience points required to reach the given level from zero.
	public static long experienceForLevel(int level) {
		if (level <= 0) {
			return 0L;
		}

		// Levels 1 to 15: e.g. level 10 gives 10*(12+20)/2 = 160.
		if (level < 16) {
			return (long) level * (12L + 2L * level) / 2L;
		}

		// Levels 16 to 30 continue from 315 at level 15: e.g. level 16 gives 315 + 1*74/2 = 352,
		// and level 30 gives 315 + 15*144/2 = 1395.
		if (level < 31) {
			long delta = level - 15L;
			return 315L + delta * (69L + 5L * delta) / 2L;
		}

		// Levels above 30 continue from 1395: e.g. level 31 gives term 224 and 1395 + 112 = 1507.
		long delta = level - 30L;
		long term = 215L + 9L * delta;
		// Saturate instead of overflowing for very high levels
		if (delta > 0L && term > (Long.MAX_VALUE - 2800L) / delta) {
			return Long.MAX_VALUE;
		}

		return 1395L + delta * term / 2L;
	}

	public static long pointsToMb(long points) {
		if (points <= 0L) {
			return 0L;
		}

		// Saturates near Long.MAX_VALUE instead of letting points*20 wrap negative.
		if (points > Long.MAX_VALUE / MB_PER_XP) {
			return Long.MAX_VALUE - 7L;
		}

		return points * MB_PER_XP;
	}

	public static long mbToWholePoints(long mb) {
		if (mb <= 0L) {
			return 0L;
		}

		// Truncates, so 39 mB gives 1 point and the 19 mB remainder is not counted.
		return mb / MB_PER_XP;
	}

	public static long alignDownToPointMb(long mb) {
		if (mb < MB_PER_XP) {
			return 0L;
		}

		// Rounds down to a whole-point amount, e.g. 59 mB becomes 40.
		return mb / MB_PER_XP * MB_PER_XP;
	}

	public static int alignDownToPointMb(int mb) {
		if (mb < MB_PER_XP) {
			return 0;
		}

		return mb / MB_PER_XP * MB_PER_XP;
	}

	public static long pointsToStoreForTargetLevel(long currentTotalXp, int targetLevel) {
		long targetXp = experienceForLevel(Math.max(0, targetLevel));
		// E.g. 200 total points with target level 10 (160) gives 40 to store; if the player is
		// already below the target, the result is 0.
		return Math.max(0L, currentTotalXp - targetXp);
	}

	public static long pointsToTakeForTargetLevel(long currentTotalXp, int targetLevel) {
		long targetXp = experienceForLevel(Math.max(0, targetLevel));
		return Math.max(0L, targetXp - currentTotalXp);
	}

	public static int nextChunkMb(long remainingMb) {
		long aligned = alignDownToPointMb(remainingMb);
		if (aligned <= 0L) {
			return 0;
		}

		// The 1,000,000,000 cap is itself a multiple of 20, so a capped chunk stays point-aligned
		// and fits in an int.
		return (int) Math.min(MAX_CHUNK_MB, aligned);
	}

	public static int mendingPointsNeeded(int damageValue, float xpRepairRatio, int maxXpPointsPerMending) {
		if (damageValue <= 0 || xpRepairRatio <= 0.0F || maxXpPointsPerMending <= 0) {
			return 0;
		}

		// Rounds up so the repair is not short, e.g. damage 5 at ratio 2 needs 2.5, so 3 points,
		// capped at the per-use maximum.
		double needed = Math.min(maxXpPointsPerMending, damageValue / (double) xpRepairRatio);
		int points = (int) Math.ceil(needed);
		return Math.max(0, Math.min(maxXpPointsPerMending, points));
	}

	public static int mendingDamageRepaired(int extractedMb, float xpRepairRatio) {
		if (extractedMb <= 0 || xpRepairRatio <= 0.0F) {
			return 0;
		}

		// E.g. 60 mB is 3 points; at ratio 2 that repairs 6 damage, and fractional damage is
		// truncated.
		float points = extractedMb / (float) MB_PER_XP;
		return Math.max(0, (int) (points * xpRepairRatio));
	}

	public static <K> List<FluidCandidate<K>> orderExistingXpFluidsForCombine(List<FluidCandidate<K>> candidates) {
		if (candidates == null || candidates.isEmpty()) {
			return List.of();
		}

		List<FluidCandidate<K>> ordered = new ArrayList<>();
		for (FluidCandidate<K> candidate : candidates) {
			// Null entries, null keys and empty amounts are dropped before sorting.
			if (candidate == null || candidate.key() == null || candidate.amountMb() <= 0L) {
				continue;
			}

			ordered.add(candidate);
		}

		// Largest amount first, with ties kept in their original index order so the result is
		// deterministic; the returned list is unmodifiable.
		ordered.sort(Comparator
				.comparingLong(FluidCandidate<K>::amountMb)
				.reversed()
				.thenComparingInt(FluidCandidate<K>::originalIndex));
		return List.copyOf(ordered);
	}

	public record FluidCandidate<K>(K key, long amountMb, int originalIndex) {
	}
}
