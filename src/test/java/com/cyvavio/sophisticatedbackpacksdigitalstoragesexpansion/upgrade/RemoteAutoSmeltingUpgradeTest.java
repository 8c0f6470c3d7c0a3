/*
 * Tests the remote auto-smelting upgrade and the pure helpers of RemoteCookingPlanner. The world
 * tests fill a backpack with stone, link the upgrade to a network holding 64 coal, and tick it.
 * Fuel is drawn from the network in a batch, and the smelted results go to the network. The
 * planner tests call its static methods with plain numbers, flags and names to check fuel batch
 * sizes, fuel requests, fuel ranking, and when to pull fuel from the network.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.cooking.RemoteCookingPlanner;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.cooking.RemoteCookingPlanner.FuelPreference;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.CookingLogic;
import net.p3pp3rf1y.sophisticatedcore.util.RecipeHelper;

class RemoteAutoSmeltingUpgradeTest {
	/**
	 * Test items under the smelting_test namespace, registered once when the class loads.
	 */
	private static final Item RAW_IRON = register("raw_iron");
	private static final Item IRON_INGOT = register("iron_ingot");
	private static final Item STONE = register("stone");
	private final TestWorld world = new TestWorld();
	private final BlockPos backpackPos = new BlockPos(0, 64, 0);
	private final RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1000, 0, 0);
	private final BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 1, 1);
	/**
	 * Set by setUp; stays null in the tests that never call setUp.
	 */
	private RemoteAutoSmeltingUpgradeWrapper upgrade;

	/** A backpack full of stone, with the remote auto-smelting upgrade (as the game builds it) linked to a network holding coal. */
	private void setUp() {
		// RecipeHelper keeps this level as static state; forgetLevel clears it after each test.
		RecipeHelper.setLevel(world.level);
		// Registers one smelting recipe that turns RAW_IRON into IRON_INGOT.
		world.server.getRecipeManager().add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("test", "iron")),
				new SmeltingRecipe(Ingredient.of(RAW_IRON), ItemStackTemplate.fromNonEmptyStack(new ItemStack(IRON_INGOT)), 0.7f, 1)));
		network.store(new ItemStack(Items.COAL, 64));
		// The stone insert lasts only because the root transaction is committed; closing it
		// uncommitted would roll the insert back.
		try (Transaction transaction = Transaction.openRoot()) {
			backpack.getInventoryHandler().insert(ItemResource.of(new ItemStack(STONE)), 64, transaction);
			transaction.commit();
		}
		// The stack has to be in the slot before its wrapper can be fetched on the next line.
		backpack.getUpgradeHandler().setStackInSlot(0, network.link(new ItemStack(
				new RemoteAutoSmeltingUpgradeItem(() -> Config.SERVER.autoSmeltingUpgrade, new Item.Properties()))));
		upgrade = backpack.getUpgradeHandler().getWrappersThatImplement(RemoteAutoSmeltingUpgradeWrapper.class).get(0);
	}

	@AfterEach
	void forgetLevel() {
		RecipeHelper.setLevel(null);
	}

	private static Item register(String name) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("smelting_test", name), new Item(new Item.Properties()));
	}

	private void tick(int times) {
		// Ticks the upgrade and then advances the game time by one, so each tick sees a later time
		// than the one before.
		for (int i = 0; i < times; i++) {
			upgrade.tick(world.player, world.level, backpackPos);
			world.level.setGameTime(world.level.getGameTime() + 1);
		}
	}

	@Test
	void smeltsWithFuelFromTheNetworkAndSendsWhatTheFullBackpackCannotTakeToTheNetwork() {
		setUp();
		CookingLogic<?> cooking = upgrade.getCookingLogic();
		// Input put in the furnace slot (as through the upgrade's tab); the full backpack cannot take the ingots.
		cooking.getCookingInventory().setStackInSlotWithoutValidation(CookingLogic.COOK_INPUT_SLOT, new ItemStack(RAW_IRON, 2));

		tick(3);

		// Both ingots end up in the network, because the backpack's 64 stone leaves no room for
		// them.
		assertEquals(2, network.items(new ItemStack(IRON_INGOT)));
		// The network lost exactly one fuel batch. The fuel slot holds that batch less the one
		// piece that is burning.
		assertEquals(64 - RemoteCookingPlanner.DEFAULT_FUEL_BATCH, network.items(new ItemStack(Items.COAL)));
		assertEquals(RemoteCookingPlanner.DEFAULT_FUEL_BATCH - 1, cooking.getFuel().getCount());
		assertTrue(cooking.getCookInput().isEmpty() && cooking.getCookOutput().isEmpty());
		// The stone in the backpack stays untouched at 64.
		assertEquals(64, backpack.getInventoryHandler().getStackInSlot(0).getCount());

		// With room in the backpack, ore from the backpack still smelts into the network first (the default).
		try (Transaction transaction = Transaction.openRoot()) {
			backpack.getInventoryHandler().extract(ItemResource.of(new ItemStack(STONE)), 64, transaction);
			backpack.getInventoryHandler().insert(ItemResource.of(new ItemStack(RAW_IRON)), 3, transaction);
			transaction.commit();
		}
		tick(6);
		// The 2 ingots from before plus 3 from the backpack ore give 5.
		assertEquals(5, network.items(new ItemStack(IRON_INGOT)));
		assertTrue(backpack.getInventoryHandler().getStackInSlot(0).isEmpty());
	}

	@Test
	void withNothingToSmeltNoFuelIsTakenAndTheStoragesStayAsTheyWere() {
		setUp();

		tick(3);

		// With no input, no fuel is pulled: the network keeps all 64 coal and the fuel slot stays
		// empty.
		assertEquals(64, network.items(new ItemStack(Items.COAL)));
		assertTrue(upgrade.getCookingLogic().getFuel().isEmpty());
		ItemStack stored = backpack.getInventoryHandler().getStackInSlot(0);
		assertTrue(stored.is(STONE) && stored.getCount() == 64);
	}

	@Test
	void fuelBatchesAreLimitedToTheListedSizesAndCappedByStackAndStock() {
		assertEquals(16, RemoteCookingPlanner.sanitizeBatch(16));
		// 10 is not one of the listed sizes, so the default batch is used.
		assertEquals(RemoteCookingPlanner.DEFAULT_FUEL_BATCH, RemoteCookingPlanner.sanitizeBatch(10));
		// After 64 the sequence starts again at 1, and 8 is followed by 16.
		assertEquals(1, RemoteCookingPlanner.nextBatch(64));
		assertEquals(16, RemoteCookingPlanner.nextBatch(8));
		// The smaller of 32 and 16 is 16 here, and a stock of 5 caps the request at 5.
		assertEquals(16, RemoteCookingPlanner.fuelRequest(32, 16, 100));
		assertEquals(5, RemoteCookingPlanner.fuelRequest(32, 16, 5));
		// A first value of 10 gives a request of 8, not the smallest argument, 10. A stock of 0
		// gives 0.
		assertEquals(8, RemoteCookingPlanner.fuelRequest(10, 64, 100));
		assertEquals(0, RemoteCookingPlanner.fuelRequest(8, 64, 0));
	}

	@Test
	void fuelIsRankedCoalFirstAndPulledOnlyIntoAnEmptySlotWithWork() {
		assertEquals(FuelPreference.COAL, RemoteCookingPlanner.preference(true, false, true, "coal"));
		assertEquals(FuelPreference.CHARCOAL, RemoteCookingPlanner.preference(false, true, true, "charcoal"));
		assertEquals(FuelPreference.COAL_VARIANT, RemoteCookingPlanner.preference(false, false, true, "anthracite"));
		assertEquals(FuelPreference.COAL_NAMED, RemoteCookingPlanner.preference(false, false, false, "block/coal_dust"));
		// block/coal_dust counts as named after coal while coalstone does not, so coal inside a
		// longer word is no match.
		assertEquals(FuelPreference.OTHER, RemoteCookingPlanner.preference(false, false, false, "coalstone"));

		// In these cases a true result needs both of the first two flags set, and the result is
		// false when the third flag is false and the fourth true.
		assertTrue(RemoteCookingPlanner.shouldPullRemoteFuel(true, true, true, true));
		assertTrue(RemoteCookingPlanner.shouldPullRemoteFuel(true, true, false, false));
		assertFalse(RemoteCookingPlanner.shouldPullRemoteFuel(true, true, false, true));
		assertFalse(RemoteCookingPlanner.shouldPullRemoteFuel(false, true, true, false));
		assertFalse(RemoteCookingPlanner.shouldPullRemoteFuel(true, false, true, false));
	}
}
