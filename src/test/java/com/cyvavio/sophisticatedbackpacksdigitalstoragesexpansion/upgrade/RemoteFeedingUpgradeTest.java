/*
 * Checks that a linked remote feeding upgrade feeds a hungry player from food stored on the
 * network, skipping food its filter names. food() gives every item the same food component, and
 * tick runs each tickable upgrade once at a fixed backpack position. Nothing is eaten on the first
 * pass, and the test moves game time to 100 before the pass that should feed the player.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterAttributes;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.PrimaryMatch;

class RemoteFeedingUpgradeTest {
	private static final Item BREAD = register("bread");
	private static final Item GOLDEN_APPLE = register("golden_apple");
	private final TestWorld world = new TestWorld();
	private final BackpackWrapper backpack = new BackpackWrapper(new ItemStack(BREAD), 9, 1);

	@Test
	void feedsAHungryPlayerFromTheLinkedStorageButNotBlockedFood() {
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 100, 0, 0);
		ItemStack upgrade = network.link(new ItemStack(new RemoteFeedingUpgradeItem(new Item.Properties())));
		// Filter attributes holding the golden apple; the test expects this filter to keep the
		// apple from being eaten.
		upgrade.set(ModCoreDataComponents.FILTER_ATTRIBUTES.get(), new FilterAttributes(Set.of(), false, false, false,
				PrimaryMatch.ITEM, false, ItemContainerContents.fromItems(List.of(new ItemStack(GOLDEN_APPLE))), false, false));
		backpack.getUpgradeHandler().setStackInSlot(0, upgrade);
		network.store(food(GOLDEN_APPLE, 2));
		// Food level 10 of the full 20, low enough that the test expects the upgrade to feed the
		// player.
		world.player.getFoodData().setFoodLevel(10);

		tick();
		// Both apples are still stored and the food level has not changed.
		assertEquals(2, network.items(food(GOLDEN_APPLE, 1)));
		assertEquals(10, world.player.getFoodData().getFoodLevel());

		// Bread is the only food here that the filter lets through.
		network.store(food(BREAD, 3));
		world.level.setGameTime(100);
		tick();
		assertEquals(2, network.items(food(BREAD, 1)));
		// One bread eaten: 10 plus its nutrition of 5 gives 15, and the network keeps 2 of 3.
		assertEquals(15, world.player.getFoodData().getFoodLevel());
		assertEquals(2, network.items(food(GOLDEN_APPLE, 1)));
	}

	/**
	 * Query stacks are built the same way as stored ones, so both carry the same food component.
	 */
	private static ItemStack food(Item item, int count) {
		ItemStack stack = new ItemStack(item, count);
		// Nutrition 5 and saturation 0.6, and not edible when the player is full.
		stack.set(DataComponents.FOOD, new FoodProperties(5, 0.6F, false));
		return stack;
	}

	private void tick() {
		// The backpack position is fixed and apart from the network's.
		backpack.getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)
				.forEach(upgrade -> upgrade.tick(world.player, world.level, new BlockPos(0, 64, 0)));
	}

	private static Item register(String name) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("feeding_test", name), new Item(new Item.Properties()));
	}
}
