/*
 * Supplies world positions and timing for the pump: a fixed list of nearby offsets ordered by step
 * count, a test for blocks that may receive fluid, and a distance-based pickup cooldown.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

final class PumpWorldTargets {
	/**
	 * Built once when the class loads and shared by every pickup call.
	 */
	private static final List<BlockPos> PICKUP_OFFSETS = pickupOffsets();

	private PumpWorldTargets() {}

	static List<BlockPos> pickup(BlockPos origin) {
		return PICKUP_OFFSETS.stream().map(origin::offset).toList();
	}

	/**
	 * Air or flowing fluid may be replaced, while source blocks and other solid blocks may not.
	 */
	static boolean canPlace(BlockState state) {
		return state.isAir() || !state.getFluidState().isEmpty() && !state.getFluidState().isSource();
	}

	/**
	 * The cooldown is 20 ticks per block of distance, with a minimum of 20. For example, a target
	 * 3 blocks away gives 60, and the origin itself gives 20.
	 */
	static int pickupCooldown(BlockPos origin, BlockPos target) {
		return (int) (Math.max(1, Math.sqrt(origin.distSqr(target))) * 20);
	}

	// Breadth-first walk over offsets closer than 4 blocks, so nearer offsets come first
	private static List<BlockPos> pickupOffsets() {
		List<BlockPos> result = new ArrayList<>();
		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		Set<BlockPos> visited = new HashSet<>();
		queue.add(BlockPos.ZERO);
		visited.add(BlockPos.ZERO);
		while (!queue.isEmpty()) {
			BlockPos pos = queue.removeFirst();
			result.add(pos);
			for (Direction direction : Direction.values()) {
				BlockPos next = pos.relative(direction);
				// An offset such as (3,1,1), at squared distance 11, is kept, while (4,0,0), at
				// 16, is excluded. The visited set stops duplicates.
				if (next.distSqr(BlockPos.ZERO) >= 16 || !visited.add(next))
					continue;
				queue.addLast(next);
			}
		}
		return List.copyOf(result);
	}
}
