/*
 * Checks the remote deposit upgrade, which moves backpack items that pass its filter into the
 * linked network when the tab's deposit request runs. install puts the upgrade in upgrade slot 0
 * and sets its filter to ore; openTab then builds that slot's container inside a backpack menu the
 * player has open. A stack never linked to a network moves nothing and shows the player one
 * message.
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
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

class RemoteDepositUpgradeTest {
	private static final Item ORE = register("ore");
	private static final Item STONE = register("stone");
	private final TestWorld world = new TestWorld();
	/**
	 * JUnit makes a new instance for each test, so every test starts with a fresh world, network
	 * and backpack.
	 */
	private final RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 50, 0, 0);
	private final BackpackWrapper backpack = new BackpackWrapper(new ItemStack(STONE), 9, 1);
	private final LocalItemAccess items = LocalItemAccess.of(backpack.getInventoryHandler());

	@Test
	void depositsWhatTheFilterAllowsUntilTheStorageIsFull() {
		// Five stone already stored leave room for 45 more items.
		network.store(new ItemStack(STONE, 5));
		install(network.link(new ItemStack(new RemoteDepositUpgradeItem(new Item.Properties()))));
		items.insertItem(0, new ItemStack(ORE, 40), false);
		// Stone sits between the two ore stacks, so the deposit must skip it and carry on to slot
		// 2.
		items.insertItem(1, new ItemStack(STONE, 10), false);
		items.insertItem(2, new ItemStack(ORE, 20), false);

		openTab().requestDeposit();
		// 45 of the 50 fit: all 40 ore of slot 0, then 5 of slot 2; the stone is filtered out.
		assertEquals(45, network.items(new ItemStack(ORE)));
		assertEquals(5, network.items(new ItemStack(STONE)));
		assertEquals(0, items.getStackInSlot(0).getCount());
		// Filtered-out stone stays where it was.
		assertEquals(10, items.getStackInSlot(1).getCount());
		assertEquals(15, items.getStackInSlot(2).getCount());
	}

	@Test
	void anUnlinkedUpgradeMovesNothing() {
		// Not passed through network.link, so it has no network to reach.
		install(new ItemStack(new RemoteDepositUpgradeItem(new Item.Properties())));
		items.insertItem(0, new ItemStack(ORE, 40), false);

		openTab().requestDeposit();
		assertEquals(0, network.items(new ItemStack(ORE)));
		assertEquals(40, items.getStackInSlot(0).getCount());
		// Exactly one message is shown for the refused deposit.
		assertEquals(1, world.player.shownMessages().size());
	}

	/** Installs the upgrade with ore in its (allow list) filter. */
	private void install(ItemStack upgrade) {
		backpack.getUpgradeHandler().setStackInSlot(0, upgrade);
		// Must follow the install above, since wrapper() reads whatever upgrade slot 0 now holds.
		wrapper().getFilterLogic().getFilterHandler().setStackInSlot(0, new ItemStack(ORE));
	}

	private RemoteDepositUpgradeWrapper wrapper() {
		return (RemoteDepositUpgradeWrapper) backpack.getUpgradeHandler().getSlotWrappers().get(0);
	}

	/** Opens the upgrade's tab in the backpack screen, as clicking it does. */
	private RemoteDepositUpgradeContainer openTab() {
		// Built from the installed wrapper for upgrade slot 0.
		RemoteDepositUpgradeContainer container = RemoteDepositUpgradeRegistration.CONTAINER_TYPE.create(world.player, 0, wrapper());
		// A plain anonymous menu over the backpack, which only needs to hold the container.
		StorageContainerMenuBase<BackpackWrapper> menu = new StorageContainerMenuBase<>(1, world.player, backpack) {};
		menu.getUpgradeContainers().put(0, container);
		backpack.setOpenTabId(0);
		// Becoming the player's open menu is part of what clicking the tab does.
		world.player.containerMenu = menu;
		return container;
	}

	private static Item register(String name) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("deposit_test", name), new Item(new Item.Properties()));
	}
}
