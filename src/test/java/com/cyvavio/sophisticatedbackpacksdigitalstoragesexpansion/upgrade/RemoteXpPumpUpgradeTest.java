/*
 * Checks a linked remote XP pump upgrade. It stores the player's experience above the target level
 * as XP fluid in a Refined Storage network until the network is full. In output mode it gives
 * whole points back from that fluid. Each test runs one tick, then a second at a later game time
 * to show nothing more moves.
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
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.init.ModFluids;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.AutomationDirection;
import net.p3pp3rf1y.sophisticatedcore.util.XpHelper;

class RemoteXpPumpUpgradeTest {
	private final TestWorld world = new TestWorld();

	@Test
	void storesExperienceAboveTheTargetLevelUntilTheStorageIsFull() {
		// 1000 mB of fluid room, which at 20 mB per point is 50 points.
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1000, 0, 0);
		BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);
		backpack.getUpgradeHandler().setStackInSlot(0, network.link(new ItemStack(
				new RemoteXpPumpUpgradeItem(() -> Config.SERVER.xpPumpUpgrade, new Item.Properties()))));
		// Only the level is set, with no progress toward the next level, so the total is exactly
		// level 12's 216 points.
		world.player.experienceLevel = 12;

		// Level 12 is 216 points and the default target, level 10, is 160: 56 points are 1120 mB,
		// but the storage holds 1000 mB, so 50 points go and 6 stay with the player.
		tick(backpack);
		assertEquals(1000, network.fluid(ModFluids.XP_STILL.get()));
		// 216 − 50 = 166.
		assertEquals(166, XpHelper.getPlayerTotalExperience(world.player));

		world.level.setGameTime(5);
		// The storage is full, so the second pass moves nothing.
		tick(backpack);
		assertEquals(1000, network.fluid(ModFluids.XP_STILL.get()));
		assertEquals(166, XpHelper.getPlayerTotalExperience(world.player));
	}

	@Test
	void givesWholePointsFromTheStorageUntilLessThanOnePointIsLeft() {
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1000, 0, 0);
		// 410 mB of XP fluid, which is not a multiple of 20.
		network.store(ModFluids.XP_STILL.get(), 410);
		ItemStack upgrade = network.link(new ItemStack(
				new RemoteXpPumpUpgradeItem(() -> Config.SERVER.xpPumpUpgrade, new Item.Properties())));
		// OUTPUT reverses the pump: it takes from the network and gives to the player.
		upgrade.set(ModCoreDataComponents.AUTOMATION_DIRECTION, AutomationDirection.OUTPUT);
		BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);
		backpack.getUpgradeHandler().setStackInSlot(0, upgrade);

		// The player wants 160 points to reach level 10; 410 mB hold 20 whole points and 10 mB stay.
		tick(backpack);
		// 400 mB became 20 points; the player, starting at 0, is still below the 160 the target
		// needs.
		assertEquals(20, XpHelper.getPlayerTotalExperience(world.player));
		assertEquals(10, network.fluid(ModFluids.XP_STILL.get()));

		world.level.setGameTime(5);
		// 10 mB is half a point, so nothing is given.
		tick(backpack);
		assertEquals(20, XpHelper.getPlayerTotalExperience(world.player));
		assertEquals(10, network.fluid(ModFluids.XP_STILL.get()));
	}

	private void tick(BackpackWrapper backpack) {
		backpack.getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)
				.forEach(upgrade -> upgrade.tick(world.player, world.level, new BlockPos(0, 64, 0)));
	}
}
