/*
 * Tests PumpStorageRouter and PumpWorldTargets using an in-memory Tank. The router wraps a remote
 * and a local fluid handler plus a boolean. With true, the remote is filled first; with false, the
 * local handler is tried first. Whatever the first handler does not take or give is passed on to
 * the other handler. An extraction listener and usedRemoteExtraction report what each executed
 * drain took. PumpWorldTargets gives the positions a pump picks fluid up from, their cooldowns,
 * and whether a block state can take placed fluid.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.PumpStorageRouter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

class PumpRulesTest {
	/** One tank of one fluid. */
	private static class Tank implements IFluidHandler {
		private final int capacity;
		/**
		 * contents is package-visible so tests can read and replace it directly.
		 */
		FluidStack contents;

		Tank(int capacity, FluidStack contents) { this.capacity = capacity; this.contents = contents; }

		@Override public int getTanks() { return 1; }
		/**
		 * Returns a copy, so callers cannot change the stored stack through it.
		 */
		@Override public FluidStack getFluidInTank(int tank) { return contents.copy(); }
		@Override public int getTankCapacity(int tank) { return capacity; }
		@Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }

		@Override
		public int fill(FluidStack resource, FluidAction action) {
			// A tank that is not empty refuses any other fluid or component set; an empty tank
			// accepts any fluid.
			if (!contents.isEmpty() && !FluidStack.isSameFluidSameComponents(contents, resource)) return 0;
			// Takes only the room that is left: 2500 offered to an empty tank of 600 fills 600.
			int filled = Math.min(resource.getAmount(), capacity - contents.getAmount());
			// Rebuilds contents from the offered stack, so an empty tank takes on the offered
			// fluid.
			if (action.execute()) contents = resource.copyWithAmount(contents.getAmount() + filled);
			return filled;
		}

		@Override
		public FluidStack drain(FluidStack resource, FluidAction action) {
			// Drains only when both the fluid and its components match the request; otherwise it
			// returns nothing.
			return FluidStack.isSameFluidSameComponents(contents, resource) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
		}

		@Override
		public FluidStack drain(int maxDrain, FluidAction action) {
			// Caps the drained copy at what is held, and shrinks the real contents only on
			// execute.
			FluidStack drained = contents.copyWithAmount(Math.min(maxDrain, contents.getAmount()));
			if (action.execute()) contents.shrink(drained.getAmount());
			return drained;
		}
	}

	@Test
	void theRouterFillsAtMostABucketInPriorityOrderAndOffersTheNextHandlerTheRest() {
		Tank remote = new Tank(600, FluidStack.EMPTY);
		Tank local = new Tank(5000, FluidStack.EMPTY);
		// 2500 is offered but 1000 is accepted: the remote takes its full 600 and the local tank
		// the remaining 400.
		assertEquals(1000, new PumpStorageRouter(remote, local, true).fill(new FluidStack(Fluids.WATER, 2500), FluidAction.EXECUTE));
		assertEquals(600, remote.contents.getAmount());
		assertEquals(400, local.contents.getAmount());

		Tank otherRemote = new Tank(5000, FluidStack.EMPTY);
		// With false the local tank is offered the water first and takes all 300, going from 400
		// to 700, so the empty remote gets none.
		new PumpStorageRouter(otherRemote, local, false).fill(new FluidStack(Fluids.WATER, 300), FluidAction.EXECUTE);
		assertEquals(700, local.contents.getAmount());
		assertTrue(otherRemote.contents.isEmpty());
	}

	@Test
	void theRouterDrainsAcrossHandlersReportingTheRunningTotalAndWhetherTheRemoteGaveAny() {
		Tank local = new Tank(1000, new FluidStack(Fluids.WATER, 300));
		Tank remote = new Tank(1000, new FluidStack(Fluids.WATER, 1000));
		PumpStorageRouter router = new PumpStorageRouter(remote, local, false);
		List<Integer> reported = new ArrayList<>();
		router.onExtraction(total -> reported.add(total.getAmount()));

		// The local 300 goes first, then 200 from the remote. The listener sees the running totals
		// 300 and 500.
		assertEquals(500, router.drain(new FluidStack(Fluids.WATER, 500), FluidAction.EXECUTE).getAmount());
		assertEquals(List.of(300, 500), reported);
		assertTrue(router.usedRemoteExtraction());
		assertEquals(800, remote.contents.getAmount());

		// Only local fluid goes now: the flag resets on every executed drain.
		local.contents = new FluidStack(Fluids.WATER, 300);
		router.drain(new FluidStack(Fluids.WATER, 100), FluidAction.EXECUTE);
		assertFalse(router.usedRemoteExtraction());

		Tank lying = new Tank(1000, new FluidStack(Fluids.LAVA, 1000)) {
			// Overrides the matching drain so it ignores the requested fluid; asking for water
			// returns lava.
			@Override public FluidStack drain(FluidStack resource, FluidAction action) { return drain(resource.getAmount(), action); }
		};
		// The router throws when a handler returns a fluid other than the one requested. It does
		// so even on a simulated drain and with no local handler.
		assertThrows(IllegalStateException.class,
				() -> new PumpStorageRouter(lying, null, true).drain(new FluidStack(Fluids.WATER, 100), FluidAction.SIMULATE));
	}

	@Test
	void worldTargetsAreNearestFirstWithinFourBlocksAndOnlyAirOrFlowingFluidTakesAPlacement() {
		BlockPos origin = new BlockPos(10, 64, 10);
		List<BlockPos> targets = PumpWorldTargets.pickup(origin);
		// The origin itself comes first, and no position repeats.
		assertEquals(origin, targets.get(0));
		assertEquals(targets.size(), new HashSet<>(targets).size());
		// The offset (3,1,1) is five steps away yet included, while (4,0,0) is four steps away and
		// excluded. So the reach is not a limit on step count.
		assertTrue(targets.contains(origin.offset(new BlockPos(3, 1, 1))));
		assertFalse(targets.contains(origin.offset(new BlockPos(4, 0, 0))));
		// Order is checked by step count: each position is no farther than the next.
		for (int i = 1; i < targets.size(); i++)
			assertTrue(steps(origin, targets.get(i - 1)) <= steps(origin, targets.get(i)), "nearer offsets first");

		// The cooldown is 20 at the origin and 60 three blocks below it.
		assertEquals(20, PumpWorldTargets.pickupCooldown(origin, origin));
		assertEquals(60, PumpWorldTargets.pickupCooldown(origin, origin.offset(new BlockPos(0, -3, 0))));

		assertTrue(PumpWorldTargets.canPlace(BlockState.AIR));
		// A water state built with false is accepted. Water's default state and a plain block with
		// no fluid are both refused.
		assertTrue(PumpWorldTargets.canPlace(new BlockState(new Block(), new FluidState(Fluids.WATER, false), false)));
		assertFalse(PumpWorldTargets.canPlace(new BlockState(new Block(), Fluids.WATER.defaultFluidState(), false)));
		assertFalse(PumpWorldTargets.canPlace(new BlockState(new Block(), Fluids.EMPTY.defaultFluidState(), false)));
	}

	/**
	 * Counts the axis steps between two positions; this is the distance the order check uses.
	 */
	private static int steps(BlockPos origin, BlockPos target) {
		return Math.abs(target.getX() - origin.getX()) + Math.abs(target.getY() - origin.getY()) + Math.abs(target.getZ() - origin.getZ());
	}
}
