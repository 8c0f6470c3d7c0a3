/*
 * Checks the remote restock upgrade. Asking its tab to restock pulls items the backpack already
 * holds from a linked Refined Storage network until the slots are full, then reports the total in
 * a chat message. openTab wires the upgrade's container into a menu opened on the backpack and
 * makes that menu the player's current one, and requestRestock is then called on the container. An
 * unlinked upgrade moves nothing.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

class RemoteRestockUpgradeTest {
	private static final Item ORE = register("ore");
	private static final Item STONE = register("stone");
	private final TestWorld world = new TestWorld();
	private final RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1000, 0, 0);
	/**
	 * Only two inventory slots, so a full restock of ore is two stacks of 64.
	 */
	private final BackpackWrapper backpack = new BackpackWrapper(new ItemStack(STONE), 2, 1);
	private final LocalItemAccess items = LocalItemAccess.of(backpack.getInventoryHandler());

	@Test
	void restocksWhatTheBackpackAlreadyHoldsUntilItIsFull() {
		// Slot 0 needs 54 ore and slot 1 needs 64, 118 in all, leaving 200 − 118 = 82. Stone is
		// not in the inventory, so none is taken.
		network.store(new ItemStack(ORE, 200));
		network.store(new ItemStack(STONE, 30));
		backpack.getUpgradeHandler().setStackInSlot(0, network.link(new ItemStack(new RemoteRestockUpgradeItem(new Item.Properties()))));
		items.insertItem(0, new ItemStack(ORE, 10), false);

		openTab().requestRestock();
		// A new upgrade filters by the backpack's inventory: only ore, topping up slot 0 and filling slot 1.
		assertEquals(64, items.getStackInSlot(0).getCount());
		assertEquals(new ItemStack(ORE, 64).toString(), items.getStackInSlot(1).toString());
		assertEquals(82, network.items(new ItemStack(ORE)));
		assertEquals(30, network.items(new ItemStack(STONE)));
		// The message carries the moved total as a long: 54 + 64 = 118.
		assertEquals(Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.restocked", 118L),
				world.player.shownMessages().getLast());
	}

	@Test
	void anUnlinkedUpgradeMovesNothing() {
		backpack.getUpgradeHandler().setStackInSlot(0, new ItemStack(new RemoteRestockUpgradeItem(new Item.Properties())));
		items.insertItem(0, new ItemStack(ORE, 10), false);

		openTab().requestRestock();
		assertEquals(10, items.getStackInSlot(0).getCount());
		// Exactly one message is shown; nothing else about it is asserted.
		assertEquals(1, world.player.shownMessages().size());
	}

	/** Opens the upgrade's tab in the backpack screen, as clicking it does. */
	private RemoteRestockUpgradeContainer openTab() {
		// The upgrade the test installed in slot 0.
		RemoteRestockUpgradeWrapper wrapper = (RemoteRestockUpgradeWrapper) backpack.getUpgradeHandler().getSlotWrappers().get(0);
		RemoteRestockUpgradeContainer container = RemoteRestockUpgradeRegistration.CONTAINER_TYPE.create(world.player, 0, wrapper);
		StorageContainerMenuBase<BackpackWrapper> menu = new StorageContainerMenuBase<>(1, world.player, backpack) {};
		menu.getUpgradeContainers().put(0, container);
		// These two steps leave the player as a click on the tab would: tab 0 selected and this
		// menu open.
		backpack.setOpenTabId(0);
		world.player.containerMenu = menu;
		return container;
	}

	private static Item register(String name) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("restock_test", name), new Item(new Item.Properties()));
	}
}
