/*
 * Client-only setup. It registers an item model property that item models can refer to as
 * "linked_state". During client setup it registers a linked appearance for each remote upgrade
 * item and adds three game-bus listeners: tooltips, frame uploads and, after a screen click, the
 * terminal's search focus. It then pairs each remote upgrade container type with the constructor
 * of its GUI tab.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.ModItems;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.SophisticatedBackpacksDigitalStoragesExpansion;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteCraftingUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteDepositUpgradeRegistration;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteRestockUpgradeRegistration;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteUpgradeRegistrations;

import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;

/**
 * With Dist.CLIENT these handlers are subscribed only on the physical client, so a dedicated
 * server never loads the screen classes they reference.
 */
@EventBusSubscriber(modid = SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID, value = Dist.CLIENT)
public final class ClientModEvents {
	private ClientModEvents() {}

	@SubscribeEvent
	public static void registerModelProperties(RegisterRangeSelectItemModelPropertyEvent event) {
		// The resulting id is "<mod id>:linked_state", and LinkedModelProperty's codec decodes the
		// property from item model definitions.
		event.register(Identifier.fromNamespaceAndPath(SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID, "linked_state"), LinkedModelProperty.CODEC);
	}

	@SubscribeEvent
	public static void onClientSetup(FMLClientSetupEvent event) {
		// Client setup may run in parallel with other mods. enqueueWork defers the block to the
		// main thread, so these static registrations are not made concurrently.
		event.enqueueWork(() -> {
			// Registers the linked appearance of every remote upgrade under its registry path.
			Stream.of(ModItems.REMOTE_DEPOSIT_UPGRADE, ModItems.REMOTE_RESTOCK_UPGRADE,
							ModItems.REMOTE_PICKUP_UPGRADE, ModItems.REMOTE_MAGNET_UPGRADE,
							ModItems.REMOTE_REFILL_UPGRADE, ModItems.REMOTE_FEEDING_UPGRADE,
							ModItems.REMOTE_ALCHEMY_UPGRADE, ModItems.REMOTE_PUMP_UPGRADE,
							ModItems.REMOTE_XP_PUMP_UPGRADE, ModItems.REMOTE_BATTERY_UPGRADE,
							ModItems.REMOTE_AUTO_SMELTING_UPGRADE,
							ModItems.REMOTE_CRAFTING_UPGRADE,
							ModItems.REMOTE_TERMINAL_UPGRADE)
					.forEach(item -> LinkedUpgradeAppearance.register(item.get(), item.getId().getPath()));
			// The listeners go on the game bus from inside client setup, so they exist only on
			// the client.
			NeoForge.EVENT_BUS.addListener(RemoteRefillUpgradeTab::appendTargetSlotTooltip);
			NeoForge.EVENT_BUS.addListener(LinkedUpgradeAppearance::uploadPendingFrames);
			NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseButtonPressed.Post.class, click -> TerminalSearchFocus.afterClick(click.getScreen()));

			// Thirteen tab registrations follow, one for each item in the list above. Deposit and
			// restock use their own registration classes, pickup to auto-smelting use
			// RemoteUpgradeRegistrations, and crafting and terminal use their container's TYPE.
			UpgradeGuiManager.registerTab(RemoteDepositUpgradeRegistration.CONTAINER_TYPE, RemoteDepositUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteRestockUpgradeRegistration.CONTAINER_TYPE, RemoteRestockUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.PICKUP, RemotePickupUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.MAGNET, RemoteMagnetUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.REFILL, RemoteRefillUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.FEEDING, RemoteFeedingUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.ALCHEMY, RemoteAlchemyUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.PUMP, RemotePumpUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.XP_PUMP, RemoteXpPumpUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.BATTERY, RemoteBatteryUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteUpgradeRegistrations.AUTO_SMELTING, RemoteAutoSmeltingUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteCraftingUpgradeContainer.TYPE, RemoteCraftingUpgradeTab::new);
			UpgradeGuiManager.registerTab(RemoteTerminalUpgradeContainer.TYPE, RemoteTerminalUpgradeTab::new);
		});
	}
}
