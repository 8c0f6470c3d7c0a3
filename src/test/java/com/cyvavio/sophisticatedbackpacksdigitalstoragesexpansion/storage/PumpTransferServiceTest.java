/*
 * Tests pump fluid transfer through PumpTransferService, including a PumpStorageRouter used as the
 * source. Each case builds FluidTank instances or handler subclasses, runs one transfer through
 * the shared helper, and then checks the amount left in each handler. The cases cover fluid that
 * the destination does not keep on execute, a source whose fluid is found only by draining by
 * amount, and an extraction that is reported before a later source throws.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

class PumpTransferServiceTest {
	/**
	 * Builds a tank of capacity 1000 that already holds the given amount of water. The fill is
	 * executed, so the water is really there.
	 */
	private static FluidTank water(int amount) {
		FluidTank tank = new FluidTank(1000);
		tank.fill(new FluidStack(Fluids.WATER, amount), FluidAction.EXECUTE);
		return tank;
	}

	/**
	 * Runs every case with the same arguments: a predicate that accepts every fluid and a consumer
	 * that ignores what it receives. Only the boolean result is returned.
	 */
	private static boolean transfer(IFluidHandler source, IFluidHandler destination) {
		return PumpTransferService.transfer(source, destination, 1000, 1, stack -> true, stack -> { }, true);
	}

	@Test
	void whatTheDestinationDoesNotTakeOnExecuteGoesBackToTheSource() {
		FluidTank source = water(1000);
		FixedAmountFillTank partial = new FixedAmountFillTank(1000);
		// The partial destination keeps 300. The 700 it did not take ends up back in the source
		// instead of being lost.
		assertTrue(transfer(source, partial));
		assertEquals(300, partial.getFluidInTank(0).getAmount());
		assertEquals(700, source.getFluidInTank(0).getAmount());

		FluidTank refilled = water(1000);
		// Nothing stays in this destination, so the full 1000 comes back to the source even though
		// transfer still returns true.
		assertTrue(transfer(refilled, new SimulationOnlyFillTank(1000)));
		assertEquals(1000, refilled.getFluidInTank(0).getAmount());
	}

	@Test
	void aSourceThatListsNoTanksIsFoundByItsAmountOnlyDrain() {
		FluidTank actual = water(600);
		DelegatingDrainTank source = new DelegatingDrainTank(1000, actual);
		// candidates reports the 600 held by the wrapped tank as a single stack.
		assertEquals(List.of(600), PumpTransferService.candidates(source, 1000, stack -> true).stream().map(FluidStack::getAmount).toList());

		FluidTank destination = new FluidTank(1000);
		assertTrue(transfer(source, destination));
		assertEquals(600, destination.getFluidInTank(0).getAmount());
		// The wrapped tank is emptied, so the drain reached the real fluid and not just the
		// wrapper.
		assertTrue(actual.getFluidInTank(0).isEmpty());
	}

	@Test
	void anEarlierSourcesExtractionIsReportedBeforeALaterSourceFails() {
		AtomicReference<FluidStack> pending = new AtomicReference<>();
		FailingSecondSourceTank remote = new FailingSecondSourceTank(1000, pending);
		remote.fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE);
		// With false the router drains the local 400 first, as PumpRulesTest also shows, and only
		// then reaches the remote tank.
		PumpStorageRouter router = new PumpStorageRouter(remote, water(400), false);
		router.onExtraction(pending::set);

		assertThrows(IllegalStateException.class, () -> transfer(router, new FluidTank(1000)));
		// The exception escapes transfer, yet the listener already holds the 400 that was taken
		// from the local tank before the remote failed.
		assertEquals(400, pending.get().getAmount());
	}
}
