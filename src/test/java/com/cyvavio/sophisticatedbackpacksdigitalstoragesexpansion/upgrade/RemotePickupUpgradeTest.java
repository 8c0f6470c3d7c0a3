/*
 * Checks that a linked remote pickup upgrade sends picked-up items to a Refined Storage network
 * until it is full, with the rest landing in the backpack's own slots, and that it takes nothing
 * on its block list. The test builds a network and links an upgrade stack to it. It installs the
 * upgrade in backpack upgrade slot 0 and puts the backpack in the player's first inventory slot.
 * pickUp offers a spawned item entity's stack to every pickup-responding upgrade inside one
 * committed transaction. tick then runs every tickable upgrade before the network and backpack
 * counts are read.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackLinkedStorageResolver;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterAttributes;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IPickupResponseUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.PrimaryMatch;

class RemotePickupUpgradeTest {
	/**
	 * Registered under the pickup_test namespace at class load, so these items exist in the item
	 * registry before any test builds a stack of them.
	 */
	private static final Item COBBLESTONE = register("cobblestone");
	private static final Item DIRT = register("dirt");
	private final TestWorld world = new TestWorld();
	private final ItemStack backpackStack = new ItemStack(new BackpackItem(new Item.Properties()));
	/**
	 * Nine inventory slots; slot 0 later receives the cobblestone the network has no room for.
	 */
	private final BackpackWrapper backpack = new BackpackWrapper(backpackStack, 9, 1);

	@Test
	void picksUpIntoTheLinkedStorageUpToItsRoomThenTheBackpackButNotABlockedItem() {
		// Room for 50 items in all: the 40 and then 20 cobblestone below overrun it by 10.
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 50, 0, 0);
		ItemStack upgrade = network.link(new ItemStack(new RemotePickupUpgradeItem(new Item.Properties())));
		// A block list holding dirt: everything else may be picked up.
		upgrade.set(ModCoreDataComponents.FILTER_ATTRIBUTES.get(), new FilterAttributes(Set.of(), false, false, false,
				PrimaryMatch.ITEM, false, ItemContainerContents.fromItems(List.of(new ItemStack(DIRT))), false, false));
		backpack.getUpgradeHandler().setStackInSlot(0, upgrade);
		BackpackLinkedStorageResolver.bind(backpackStack, backpack);
		world.player.getInventory().setItem(0, backpackStack);

		assertEquals(40, pickUp(new ItemStack(COBBLESTONE, 40)));
		tick();
		assertEquals(40, network.items(new ItemStack(COBBLESTONE)));

		// The storage has room for 10 more: the other 10 go into the backpack.
		assertEquals(20, pickUp(new ItemStack(COBBLESTONE, 20)));
		tick();
		assertEquals(50, network.items(new ItemStack(COBBLESTONE)));
		assertEquals(10, backpack.getInventoryHandler().getStackInSlot(0).getCount());

		// Dirt matches the block list, so neither the network nor the backpack takes any. The
		// count is 0, and slot 1, the next slot after the cobblestone, stays empty.
		assertEquals(0, pickUp(new ItemStack(DIRT, 5)));
		tick();
		assertEquals(0, network.items(new ItemStack(DIRT)));
		assertTrue(backpack.getInventoryHandler().getStackInSlot(1).isEmpty());
	}

	/** What the pickup mixin does around the backpack's pickup handler: offers the item entity's stack under a pickup context. */
	private int pickUp(ItemStack stack) {
		// The stack goes into an entity added to the level at the player's position, matching a
		// player walking over a dropped item.
		ItemEntity entity = new ItemEntity(world.level, stack);
		entity.setPos(world.player.position());
		world.level.addFreshEntity(entity);
		// Resources close in reverse order, so the transaction closes before the scope. If
		// anything throws before commit, the transaction closes uncommitted.
		try (RemotePickupContext.Scope scope = RemotePickupContext.open(world.player, entity);
				Transaction transaction = Transaction.openRoot()) {
			int taken = 0;
			// Each upgrade is offered only what earlier ones left: with 20 offered and 10 taken,
			// the next is asked for 10.
			for (IPickupResponseUpgrade upgrade : backpack.getUpgradeHandler().getWrappersThatImplement(IPickupResponseUpgrade.class))
				taken += upgrade.pickup(world.level, ItemResource.of(stack), stack.getCount() - taken, transaction);
			transaction.commit();
			return taken;
		}
	}

	/**
	 * Runs every tickable upgrade once with the backpack at (0, 64, 0), three blocks from the
	 * network at (3, 64, 0).
	 */
	private void tick() {
		backpack.getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)
				.forEach(upgrade -> upgrade.tick(world.player, world.level, new BlockPos(0, 64, 0)));
	}

	private static Item register(String name) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("pickup_test", name), new Item(new Item.Properties()));
	}
}
