/*
 * Checks that a linked remote magnet upgrade pulls dropped items within its radius into the
 * network the stack is linked to, leaving farther items and those its filter names. drop places a
 * DroppedItem, whose pickup delay always reads as 0, at a block centre on the x axis, and ticking
 * the upgrade at the backpack's position does the pulling. The network is placed 30 blocks away,
 * so range is judged from the position passed to tick.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin.ItemEntityPickupDelayAccessor;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.p3pp3rf1y.sophisticatedbackpacks.Config;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterAttributes;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.PrimaryMatch;

class RemoteMagnetUpgradeTest {
	private static final Item COBBLESTONE = register("cobblestone");
	private static final Item DIRT = register("dirt");
	private final TestWorld world = new TestWorld();
	private final BlockPos backpackPos = new BlockPos(0, 64, 0);

	/** An item entity as the pickup-delay accessor mixin leaves it. */
	private static final class DroppedItem extends ItemEntity implements ItemEntityPickupDelayAccessor {
		DroppedItem(Level level, ItemStack stack) { super(level, stack); }

		/**
		 * A zero pickup delay lets the magnet take this entity on the first tick.
		 */
		@Override
		public int sophisticatedBackpackIsAddon$getPickupDelay() { return 0; }
	}

	@Test
	void pullsItemsWithinTheAdvancedMagnetRadiusIntoTheLinkedStorageButNotBlockedOnes() {
		// Thirty blocks from the backpack and far outside the radius of every drop.
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(30, 64, 0), 100, 0, 0);
		ItemStack upgrade = network.link(new ItemStack(new RemoteMagnetUpgradeItem(
				() -> Config.SERVER.advancedMagnetUpgradeRadius.get(), new Item.Properties())));
		// The filter holds dirt; the test expects dirt to stay on the ground.
		upgrade.set(ModCoreDataComponents.FILTER_ATTRIBUTES.get(), new FilterAttributes(Set.of(), false, false, false,
				PrimaryMatch.ITEM, false, ItemContainerContents.fromItems(List.of(new ItemStack(DIRT))), false, false));
		BackpackWrapper backpack = new BackpackWrapper(new ItemStack(COBBLESTONE), 9, 1);
		backpack.getUpgradeHandler().setStackInSlot(0, upgrade);
		// The radius is 5 blocks: 4 away is pulled, 7 away is not.
		ItemEntity near = drop(new ItemStack(COBBLESTONE, 16), 4);
		ItemEntity far = drop(new ItemStack(COBBLESTONE, 8), 7);
		// Inside the radius, so only the filter keeps it out.
		ItemEntity blocked = drop(new ItemStack(DIRT, 4), 2);

		backpack.getUpgradeHandler().getWrappersThatImplement(ITickableUpgrade.class)
				.forEach(magnet -> magnet.tick(world.player, world.level, backpackPos));

		assertEquals(16, network.items(new ItemStack(COBBLESTONE)));
		// All 16 fit on the network, so the entity is used up and removed.
		assertFalse(near.isAlive());
		assertTrue(far.isAlive());
		assertEquals(4, blocked.getItem().getCount());
		assertEquals(0, network.items(new ItemStack(DIRT)));
		// Pulled items go to the network, not into the backpack's own slots.
		assertTrue(backpack.getInventoryHandler().getStackInSlot(0).isEmpty());
	}

	private ItemEntity drop(ItemStack stack, int blocksAway) {
		ItemEntity entity = new DroppedItem(world.level, stack);
		// Distances count whole blocks from the backpack along the x axis.
		entity.setPos(Vec3.atCenterOf(new BlockPos(blocksAway, 64, 0)));
		// Added to the level so the tick can find it.
		world.level.addFreshEntity(entity);
		return entity;
	}

	private static Item register(String name) {
		// A separate namespace from the other test classes, which also register a dirt item.
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("magnet_test", name), new Item(new Item.Properties()));
	}
}
