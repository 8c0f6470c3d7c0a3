/*
 * Tests the remote alchemy upgrade drinking a filtered potion taken from a linked storage network.
 * Each test installs the upgrade in a backpack, stocks the network, sets the player's health and
 * calls tick at chosen game times. The upgrade reserves a potion and drinks it over its use time,
 * then puts the empty bottle in the network. If drinking breaks off, it returns the potion
 * instead. A test potion and bottle are registered, and the host's alchemy definition for the
 * potion is added once, when the class loads.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyCondition;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyUpgradeWrapper;

class RemoteAlchemyUpgradeTest {
	/**
	 * Declared before HEALING_POTION and the static block. Static initializers run in textual
	 * order, so both items are registered before the definition names the potion.
	 */
	private static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
	/** Heals 8 when drunk and leaves an empty bottle. */
	private static final Item HEALING_POTION = register("healing_potion", new Item(new Item.Properties().stacksTo(1)) {
		@Override
		public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
			entity.setHealth(entity.getHealth() + 8);
			return new ItemStack(GLASS_BOTTLE);
		}
	});

	static {
		// The host's potion entry: drunk over 32 ticks, used by default once the wearer is hurt.
		AlchemyUpgradeWrapper.addItemDefinition(new AlchemyUpgradeWrapper.AlchemyItemDefinition(
				stack -> stack.is(HEALING_POTION),
				(stack, filter, allEffects, duration, amplifier) -> ItemStack.isSameItemSameComponents(stack, filter),
				(wearer, stack, allEffects, amplifier) -> true,
				(stack, wearer) -> 32,
				(stack, wearer) -> stack.finishUsingItem(wearer.level(), wearer),
				true,
				stack -> AlchemyCondition.HURT));
	}

	private final TestWorld world = new TestWorld();
	/**
	 * The network the upgrade is linked to, where potions and bottles are counted.
	 */
	private final RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1000, 0, 0);
	private final BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);

	private static Item register(String name, Item item) {
		// Registers into the built-in item registry under the alchemy_test namespace. This happens
		// once per class load, because both item fields are static.
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("alchemy_test", name), item);
	}

	@Test
	void drinksAPotionFromTheNetworkOverItsUseTimeWhenHurtAndPutsTheBottleThere() {
		install(2);
		world.player.setHealth(6);

		tick(0);
		// Taking one of two leaves one. Health is unchanged because the drink is not finished at
		// the first tick.
		assertEquals(1, stored(HEALING_POTION), "one potion taken");
		assertEquals(6, world.player.getHealth(), "still drinking");
		// Drinking goes on while the wearer is seen at least every 6 ticks and ends after 32.
		for (long time = 5; time <= 35; time += 5) tick(time);
		// 6 plus the potion's 8 gives 14 once tick 35 passes the 32-tick use time.
		assertEquals(14, world.player.getHealth());
		assertEquals(1, stored(GLASS_BOTTLE));
		assertEquals(1, stored(HEALING_POTION), "14 of 20 is not below half: no second potion");
		// Ten ticks later, health is still not below half, so the remaining potion stays in the
		// network.
		tick(45);
		assertEquals(1, stored(HEALING_POTION));
		// The potion went from the network to the wearer without ever sitting in backpack slot 0.
		assertEquals(0, backpack.getInventoryForUpgradeProcessing().getAmountAsLong(0), "nothing left in the backpack");
	}

	@Test
	void takesNothingWhenTheFilteredPotionIsMissingOrTheWearerIsNotHurtEnough() {
		install(0);
		insert(GLASS_BOTTLE, 3);
		world.player.setHealth(6);
		tick(0);
		// No potion matches the filter, so the bottles are left alone and no reservation is made.
		assertEquals(3, stored(GLASS_BOTTLE));
		assertEquals(6, world.player.getHealth());
		assertFalse(wrapper().hasPendingReservation());

		insert(HEALING_POTION, 1);
		world.player.setHealth(20);
		tick(10);
		assertEquals(1, stored(HEALING_POTION), "a wearer at full health takes nothing");
	}

	@Test
	void returnsAnUnfinishedPotionToTheNetworkWhenTheWearerIsNotSeenForMoreThanSixTicks() {
		install(1);
		world.player.setHealth(6);
		tick(0);
		// The only potion is taken at tick 0.
		assertEquals(0, stored(HEALING_POTION));

		// Seven ticks pass with no tick in between, more than the six allowed. So the unfinished
		// potion goes back and the wearer is not healed.
		tick(7);
		assertEquals(1, stored(HEALING_POTION));
		assertEquals(6, world.player.getHealth());
		assertFalse(wrapper().hasPendingReservation());
	}

	/** A linked upgrade filtering the potion, with that many potions in the network. */
	private void install(int potions) {
		// The upgrade has to be in its slot before wrapper() can find it to set the filter.
		backpack.getUpgradeHandler().setStackInSlot(0, network.link(new ItemStack(new RemoteAlchemyUpgradeItem(new Item.Properties()))));
		wrapper().getFilterLogic().getFilterHandler().setStackInSlot(0, new ItemStack(HEALING_POTION));
		insert(HEALING_POTION, potions);
	}

	private RemoteAlchemyUpgradeWrapper wrapper() {
		// First installed wrapper of this type; get(0) throws if none is installed.
		return backpack.getUpgradeHandler().getWrappersThatImplement(RemoteAlchemyUpgradeWrapper.class).get(0);
	}

	private void insert(Item item, int count) {
		// A count of zero skips the network call, so install(0) leaves the network with no
		// potions.
		if (count > 0) network.storage.insert(ItemResource.ofItemStack(new ItemStack(item)), count, Action.EXECUTE, () -> "test");
	}

	private long stored(Item item) {
		return network.storage.get(ItemResource.ofItemStack(new ItemStack(item)));
	}

	private void tick(long gameTime) {
		// Sets the game time before ticking so the upgrade sees the new time. Every tickable
		// wrapper is then ticked with the backpack at (0,64,0).
		world.level.setGameTime(gameTime);
		backpack.getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)
				.forEach(upgrade -> upgrade.tick(world.player, world.level, new BlockPos(0, 64, 0)));
	}
}
