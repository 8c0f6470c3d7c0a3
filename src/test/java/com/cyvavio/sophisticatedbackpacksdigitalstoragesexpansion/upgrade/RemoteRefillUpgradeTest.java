/*
 * Checks that a linked remote refill upgrade tops up chosen player slots from a Refined Storage
 * network, one filter entry per pass, and leaves alone a target slot holding a different item.
 * Each test stores items in the network and installs the linked upgrade in backpack upgrade slot 0
 * through install. It then pairs filter slots with target slots and calls tick, setting a later
 * game time before any second pass.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.refill.RefillUpgradeWrapper.TargetSlot;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;

class RemoteRefillUpgradeTest {
	private static final Item ORE = register("ore");
	private static final Item STONE = register("stone");
	private final TestWorld world = new TestWorld();
	private final RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1000, 0, 0);
	private final BackpackWrapper backpack = new BackpackWrapper(new ItemStack(STONE), 9, 1);
	private final Inventory inventory = world.player.getInventory();

	@Test
	void refillsTheChosenPlayerSlotsFromTheNetworkOnePerCooldown() {
		network.store(new ItemStack(ORE, 100));
		network.store(new ItemStack(STONE, 20));
		RemoteRefillUpgradeWrapper refill = install();
		refill.getFilterLogic().getFilterHandler().setStackInSlot(0, new ItemStack(ORE));
		refill.getFilterLogic().getFilterHandler().setStackInSlot(1, new ItemStack(STONE));
		// Filter slot 0 (ore) pairs with the main hand and filter slot 1 (stone) with the third
		// hotbar slot.
		refill.setTargetSlot(0, TargetSlot.MAIN_HAND);
		refill.setTargetSlot(1, TargetSlot.TOOLBAR_3);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ORE, 10));

		tick();
		// The ore in hand is topped up to a full stack.
		assertEquals(64, world.player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
		// Filling 10 up to 64 takes 54 ore: 100 − 54 = 46 left.
		assertEquals(46, network.items(new ItemStack(ORE)));
		assertEquals(20, network.items(new ItemStack(STONE)), "one refill per pass");

		// The first pass handled only the ore, so the stone waits for a pass at a later game time.
		world.level.setGameTime(5);
		tick();
		// The third hotbar slot gets all the stone the network has.
		assertEquals(new ItemStack(STONE, 20).toString(), inventory.getItem(2).toString());
		assertEquals(0, network.items(new ItemStack(STONE)));
		// Ore is unchanged: the hand already holds a full stack.
		assertEquals(46, network.items(new ItemStack(ORE)));
	}

	@Test
	void leavesATargetSlotHoldingAnotherItemAlone() {
		network.store(new ItemStack(STONE, 20));
		RemoteRefillUpgradeWrapper refill = install();
		refill.getFilterLogic().getFilterHandler().setStackInSlot(0, new ItemStack(STONE));
		refill.setTargetSlot(0, TargetSlot.TOOLBAR_3);
		// The target slot holds ore while its filter entry asks for stone.
		inventory.setItem(2, new ItemStack(ORE, 10));

		tick();
		assertEquals(new ItemStack(ORE, 10).toString(), inventory.getItem(2).toString());
		// Nothing is extracted when the target holds another item.
		assertEquals(20, network.items(new ItemStack(STONE)));
	}

	/**
	 * Links a new refill upgrade and installs it in upgrade slot 0. Returns the wrapper the
	 * handler built for that slot, cast to the remote refill type.
	 */
	private RemoteRefillUpgradeWrapper install() {
		backpack.getUpgradeHandler().setStackInSlot(0, network.link(new ItemStack(new RemoteRefillUpgradeItem(new Item.Properties()))));
		return (RemoteRefillUpgradeWrapper) backpack.getUpgradeHandler().getSlotWrappers().get(0);
	}

	private void tick() {
		backpack.getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)
				.forEach(upgrade -> upgrade.tick(world.player, world.level, new BlockPos(0, 64, 0)));
	}

	private static Item register(String name) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("refill_test", name), new Item(new Item.Properties()));
	}
}
