/*
 * Checks that a linked remote battery upgrade charges energy items the player carries by drawing
 * on a network's energy store, with a per-pass budget, a cooldown and a reserve the network keeps
 * back. Each fake battery is an EnergyBuffer that carry registers as the energy capability of a
 * fresh item in an inventory slot, and tick runs every tickable upgrade wrapper once. The level's
 * game time is the only clock: a second pass at the same time does nothing, so the test moves the
 * time forward before charging again.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;

class RemoteBatteryUpgradeTest {
	private final TestWorld world = new TestWorld();

	/** An energy item's buffer; changes inside a transaction roll back unless it commits. */
	private static final class EnergyBuffer extends SnapshotJournal<Long> implements EnergyHandler {
		private final long capacity;
		private long amount;

		EnergyBuffer(long capacity) { this.capacity = capacity; }

		@Override public long getAmountAsLong() { return amount; }
		@Override public long getCapacityAsLong() { return capacity; }
		/**
		 * Clamps the offer to the room left before moving it, so with capacity 150 and 0 stored an
		 * offer of 200 inserts 150; the narrowing cast happens after the clamp.
		 */
		@Override public int insert(int offered, TransactionContext transaction) { return move((int) Math.min(offered, capacity - amount), transaction); }
		/**
		 * Passes a negative delta to move and negates the result, so the caller sees a positive
		 * count no larger than what is stored.
		 */
		@Override public int extract(int wanted, TransactionContext transaction) { return -move((int) -Math.min(wanted, amount), transaction); }
		@Override protected Long createSnapshot() { return amount; }
		@Override protected void revertToSnapshot(Long snapshot) { amount = snapshot; }

		private int move(int delta, TransactionContext transaction) {
			// The snapshot is recorded before amount changes, which is what lets a rolled-back
			// transaction restore the earlier value.
			updateSnapshots(transaction);
			amount += delta;
			return delta;
		}
	}

	@Test
	void chargesACarriedItemFromTheNetworkAtTheConfiguredRateAndLeavesTheReserve() {
		BlockPos pos = new BlockPos(3, 64, 0);
		// The network starts with 1000 energy, as the 800 left after a 200 draw shows.
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, pos, 0, 1000, 1000);
		EnergyBuffer battery = carry(5, 1000);
		BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);
		backpack.getUpgradeHandler().setStackInSlot(0,
				network.link(new ItemStack(new RemoteBatteryUpgradeItem(() -> Config.SERVER.batteryUpgrade, new Item.Properties()))));

		tick(backpack);
		// The battery config's 20 FE/t x 1 slot row x the 10-tick pass.
		assertEquals(200, battery.getAmountAsLong());
		assertEquals(800, network.energy.getStored());

		// Same game time as the first pass, so nothing moves.
		tick(backpack);
		assertEquals(200, battery.getAmountAsLong(), "cooling down for 10 ticks");

		// The server config keeps 20% of the network's capacity: of 300 stored only 100 may go.
		network.energy.extract(500);
		// Ten ticks after the first pass, so the cooldown has run out.
		world.level.setGameTime(10);
		tick(backpack);
		assertEquals(300, battery.getAmountAsLong());
		assertEquals(200, network.energy.getStored());
	}

	@Test
	void anItemTakesOnlyUntilFullAndTheRestOfThePassBudgetGoesToTheNextItem() {
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 0, 1000, 1000);
		EnergyBuffer small = carry(1, 150);
		EnergyBuffer large = carry(2, 1000);
		BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);
		backpack.getUpgradeHandler().setStackInSlot(0,
				network.link(new ItemStack(new RemoteBatteryUpgradeItem(() -> Config.SERVER.batteryUpgrade, new Item.Properties()))));

		// The pass budget is 200: the 150-capacity item fills completely and the leftover 50 goes
		// to the larger one, so the network still loses 200.
		tick(backpack);
		assertEquals(150, small.getAmountAsLong());
		assertEquals(50, large.getAmountAsLong());
		assertEquals(800, network.energy.getStored());
	}

	private EnergyBuffer carry(int slot, long capacity) {
		Item item = new Item(new Item.Properties());
		EnergyBuffer buffer = new EnergyBuffer(capacity);
		// Each call makes a new item, so the capability lookup returns this buffer only for stacks
		// of that item.
		Capabilities.Energy.ITEM.registerItem(item, (stack, access) -> buffer);
		world.player.getInventory().setItem(slot, new ItemStack(item));
		return buffer;
	}

	private void tick(BackpackWrapper backpack) {
		// Only wrappers of tickable upgrades run, and the backpack position passed is fixed and
		// separate from the network's.
		backpack.getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)
				.forEach(upgrade -> upgrade.tick(world.player, world.level, new BlockPos(0, 64, 0)));
	}
}
