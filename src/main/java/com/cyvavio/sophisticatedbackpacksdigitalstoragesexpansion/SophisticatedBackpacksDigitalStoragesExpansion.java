/*
 * Serves as the mod's entry point, whose constructor NeoForge calls with the mod event bus and the
 * mod container. It registers a client config and a server config, attaches the item, creative tab
 * and recipe serializer registers, and calls the static container registration hooks. It then
 * hooks listeners on two buses: payload registration on the mod bus, and block right-clicks and
 * player ticks on the NeoForge game bus.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.config.CraftingClientConfig;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.config.RemoteBatteryConfig;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.recipe.ModRecipes;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.registry.ModCreativeTabs;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.CraftingCatalogPayload;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.EndpointLinkHandler;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteDepositUpgradeRegistration;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteRestockUpgradeRegistration;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalSyncPayload;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteUpgradeRegistrations;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID)
public final class SophisticatedBackpacksDigitalStoragesExpansion {
	public static final String MOD_ID = "sophisticated_backpacks_digital_storages_expansion";

	/**
	 * Everything here runs once at construction, before any registry or setup event fires, so
	 * listeners and registers added here take part in those events.
	 */
	public SophisticatedBackpacksDigitalStoragesExpansion(IEventBus modEventBus, ModContainer modContainer) {
		// The crafting catalog payload type is registered when the mod bus fires the payload
		// registration event that this handler accepts.
		modEventBus.addListener(CraftingCatalogPayload::register);
		// The crafting settings are per client, while the remote battery settings use the server
		// config type so the server side controls them.
		modContainer.registerConfig(ModConfig.Type.CLIENT, CraftingClientConfig.SPEC);
		modContainer.registerConfig(ModConfig.Type.SERVER, RemoteBatteryConfig.SPEC);

		// The three deferred registers must be attached to the mod bus here. Otherwise their
		// entries are never created and get() on any handle fails.
		ModItems.ITEMS.register(modEventBus);
		ModCreativeTabs.TABS.register(modEventBus);
		ModRecipes.SERIALIZERS.register(modEventBus);
		// Each of these calls is a plain static method that runs right away, unlike the deferred
		// registers above.
		RemoteDepositUpgradeRegistration.registerContainer();
		RemoteRestockUpgradeRegistration.registerContainer();
		RemoteUpgradeRegistrations.registerContainers();

		// Endpoint linking reacts to in-world block right-clicks, so it listens on the game bus
		// rather than the mod bus.
		NeoForge.EVENT_BUS.addListener(EndpointLinkHandler::onRightClickBlock);
		modEventBus.addListener(RemoteTerminalSyncPayload::register);
		// The terminal container's per-player tick hook also goes on the game bus. The terminal
		// sync payload listener just above is on the mod bus.
		NeoForge.EVENT_BUS.addListener(RemoteTerminalUpgradeContainer::onPlayerTick);
	}
}
