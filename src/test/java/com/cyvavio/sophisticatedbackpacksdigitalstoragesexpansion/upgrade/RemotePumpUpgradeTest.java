/*
 * Checks a linked remote pump upgrade that moves water from the block under a backpack into a
 * Refined Storage network, or from the network outward, only in whole 1000 mB source blocks. It
 * also checks how the pump's per-transfer limit scales with backpack size. A stub water block
 * turns into air when picked up and returns a bucket item. tick runs each tickable upgrade with
 * the backpack at backpackPos, so the pump works on the block directly beneath it. The last test
 * changes a shared server config value and restores the default in a finally block.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;

class RemotePumpUpgradeTest {
	/**
	 * Returned by pickupBlock as the filled bucket.
	 */
	private static final Item WATER_BUCKET = new Item(new Item.Properties());
	private final TestWorld world = new TestWorld();
	private final BlockPos backpackPos = new BlockPos(0, 64, 0);

	/** A water source that picking up with a bucket removes. */
	private static final class WaterSource extends Block implements BucketPickup {
		@Override
		public ItemStack pickupBlock(Player player, Level level, BlockPos pos, BlockState state) {
			// Replacing the block with air is what makes the fluid state below empty, which the
			// first test asserts.
			level.setBlockAndUpdate(pos, BlockState.AIR);
			return new ItemStack(WATER_BUCKET);
		}
	}

	@Test
	void pumpsAWaterSourceIntoTheLinkedStorageUntilItHasNoRoomForAWholeBucket() {
		// 1500 mB of fluid room: one bucket fits, then only 500 mB remain.
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1500, 0, 0);
		BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);
		backpack.getUpgradeHandler().setStackInSlot(0, network.link(new ItemStack(new RemotePumpUpgradeItem(new Item.Properties()))));
		BlockState water = new BlockState(new WaterSource(), Fluids.WATER.defaultFluidState(), false);
		BlockPos below = backpackPos.relative(Direction.DOWN);
		world.level.setBlockAndUpdate(below, water);

		tick(backpack);
		// One source block is 1000 mB.
		assertEquals(1000, network.fluid(Fluids.WATER));
		assertTrue(world.level.getFluidState(below).isEmpty());

		// 500 mB of room left: a source block is taken whole or not at all.
		world.level.setBlockAndUpdate(below, water);
		// The second pass runs at a later game time, so it is not the same tick repeated.
		world.level.setGameTime(20);
		tick(backpack);
		assertEquals(1000, network.fluid(Fluids.WATER));
		// 500 mB of room is less than 1000, so the source block stays in place.
		assertTrue(world.level.getFluidState(below).isSource());
	}

	@Test
	void placesOnlyWholeBucketsFromTheLinkedStorageAndStopsWhenLessThanOneIsLeft() {
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1500, 0, 0);
		network.store(Fluids.WATER, 1500);
		ItemStack upgrade = network.link(new ItemStack(new RemotePumpUpgradeItem(new Item.Properties())));
		// IS_INPUT false switches the pump to output, so it draws from the network instead of
		// filling it.
		upgrade.set(ModCoreDataComponents.IS_INPUT, false);
		BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);
		backpack.getUpgradeHandler().setStackInSlot(0, upgrade);

		tick(backpack);
		// 1500 − 1000 = 500: one whole bucket left the network.
		assertEquals(500, network.fluid(Fluids.WATER));

		world.level.setGameTime(20);
		tick(backpack);
		// 500 mB is half a bucket, so nothing more leaves.
		assertEquals(500, network.fluid(Fluids.WATER));
	}

	@Test
	void aHandlerTransferMovesTheConfiguredAmountPerSlotRowEvenAboveABucket() {
		// 27 slots make three rows of nine, so the configured 500 per row comes to 1500.
		BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 27, 1);
		backpack.getUpgradeHandler().setStackInSlot(0, new ItemStack(new RemotePumpUpgradeItem(new Item.Properties())));
		RemotePumpUpgradeWrapper pump = (RemotePumpUpgradeWrapper) backpack.getUpgradeHandler().getSlotWrappers().get(0);
		// Config.SERVER is shared across tests, hence the reset in finally even when the assertion
		// fails.
		Config.SERVER.pumpUpgrade.maxInputOutput.set(500);
		try {
			assertEquals(1500, pump.getMaxInputOutput());
		} finally {
			Config.SERVER.pumpUpgrade.maxInputOutput.set(Config.SERVER.pumpUpgrade.maxInputOutput.getDefault());
		}
	}

	private void tick(BackpackWrapper backpack) {
		backpack.getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)
				.forEach(upgrade -> upgrade.tick(world.player, world.level, backpackPos));
	}
}
