/*
 * Runs mod construction, the register event and client setup on a fresh bus, then checks the
 * client side for every item the mod registers. For each item, a freshly linked upgrade must be
 * animating, and its settings tab in a backpack screen must belong to its container, grow when
 * opened and cover the container's slots. The terminal tab must also hand focus to its search box
 * on a click. All items share one Refined Storage network in a test world, and the client level
 * points at that world until the end.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.ModItems;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.SophisticatedBackpacksDigitalStoragesExpansion;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.TextBox;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;

class ClientModEventsTest {
	private static final String MOD_ID = SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID;

	@Test
	void clientSetupGivesEveryRemoteUpgradeALinkedAppearanceAndATabThatOpensOnTheScreen() {
		// The loader: builds the mods on the bus (the backpack mod registers its items), fills the
		// item registry on the register event, subscribes the mod's client-only @EventBusSubscriber classes and fires
		// client setup.
		IEventBus modBus = BusBuilder.builder().build();
		// This is registered before the register event is posted, so the same event fills the
		// backpack mod's holders along with this mod's.
		net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.ITEMS.register(modBus);
		new SophisticatedBackpacksDigitalStoragesExpansion(modBus, new ModContainer(MOD_ID, "test"));
		modBus.post(new RegisterEvent());
		// These checks pin the annotation to this mod's id and to the client distribution only,
		// since the test subscribes the class by hand as a client loader would.
		EventBusSubscriber subscriber = ClientModEvents.class.getAnnotation(EventBusSubscriber.class);
		assertEquals(MOD_ID, subscriber.modid());
		assertArrayEquals(new Dist[] { Dist.CLIENT }, subscriber.value());
		modBus.register(ClientModEvents.class);
		modBus.post(new FMLClientSetupEvent());

		TestWorld world = new TestWorld();
		// The controller sits at (3, 64, 0) with 1000 storage, 1000 energy capacity and 1000
		// energy stored, which means its energy is full.
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1000, 1000, 1000);
		// The client level shares the server level's dimension and registry access; it is reset to
		// null at the end of the test.
		Minecraft.getInstance().level = new ClientLevel(world.level.dimension(), world.level.registryAccess());
		StorageScreenBase<?> screen = new StorageScreenBase<>(new AbstractContainerMenu() {});
		// Giving the screen a 480 by 270 size sets the GUI origin that the slot positions below
		// are measured from.
		screen.resize(480, 270);
		// Every mod item is treated as a remote upgrade, so any item without a registered upgrade
		// container fails at orElseThrow below.
		for (DeferredHolder<Item, ? extends Item> holder : ModItems.ITEMS.getEntries()) {
			String name = holder.getId().toString();
			// Linked at game time 0, which is now: a registered appearance is playing its link animation.
			ItemStack upgrade = network.link(new ItemStack(holder.get()));
			EndpointBinding.markLinked(upgrade, 0, Optional.empty());
			assertTrue(LinkedUpgradeAppearance.isAnimating(upgrade), name);

			// Each item gets a new backpack, so no upgrade's state carries over to the next item.
			BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);
			backpack.getUpgradeHandler().setStackInSlot(0, upgrade);
			UpgradeContainerBase<?, ?> container = UpgradeContainerRegistry.instantiateContainer(world.player, 0,
					backpack.getUpgradeHandler().getSlotWrappers().get(0)).orElseThrow();
			// The tab is built at (328, 20) and added to the screen's upgrade settings control
			// before it is opened.
			UpgradeSettingsTab<?> tab = screen.getUpgradeSettingsControl().addTab(UpgradeGuiManager.getTab(container, new Position(328, 20), screen));
			assertSame(container, tab.getContainer(), name);

			tab.setOpen(true);
			// The opened tab is drawn once, with the mouse at (0, 0), before its size is checked;
			// both sides must then exceed 24.
			tab.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
			assertTrue(tab.getWidth() > 24 && tab.getHeight() > 24, name + " grows around its controls");
			// Opening moves the upgrade's slots into the tab.
			for (Slot slot : container.getSlots()) {
				// Slot coordinates are relative to the screen's GUI origin. Checking the top-left
				// pixel and the pixel 15 right and 15 down covers the corners of a 16 by 16 slot.
				int slotX = screen.getGuiLeft() + slot.x;
				int slotY = screen.getGuiTop() + slot.y;
				assertTrue(tab.isMouseOver(slotX, slotY) && tab.isMouseOver(slotX + 15, slotY + 15), name + " slot " + slot.getSlotIndex());
			}
			if (tab instanceof RemoteTerminalUpgradeTab) {
				// A click on the search box, once the screen has handled it, moves the screen's focus there.
				TextBox search = (TextBox) ((RemoteTerminalPanel) tab.children().stream().filter(RemoteTerminalPanel.class::isInstance).findFirst().orElseThrow()).children().get(0);
				// The false argument marks this as a single click, and the tab must report that it
				// handled it.
				assertTrue(tab.mouseClicked(new MouseButtonEvent(search.getX() + 1, search.getY() + 1, 0), false));
				// The Post event goes on NeoForge's game bus, not on the mod bus built above, and
				// focus is checked only after it.
				NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(screen));
				assertSame(search, screen.getFocused());
			}
		}
		// Clearing the client level leaves no client world behind for later tests.
		Minecraft.getInstance().level = null;
	}
}
