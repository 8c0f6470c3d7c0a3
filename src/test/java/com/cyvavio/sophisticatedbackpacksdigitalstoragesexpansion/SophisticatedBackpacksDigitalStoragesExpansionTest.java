/*
 * Constructs the mod on a fresh mod bus with a container, as the loader does, and posts the
 * register event. It then checks for thirteen item entries, each of which resolves to an item, and
 * for exactly a client and a server config on the container.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.config.CraftingClientConfig;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.config.RemoteBatteryConfig;
import org.junit.jupiter.api.Test;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.RegisterEvent;

class SophisticatedBackpacksDigitalStoragesExpansionTest {
	@Test
	void constructingOnTheModBusCreatesEveryItemAndRegistersBothConfigs() {
		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = new ModContainer(SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID, "test");
		new SophisticatedBackpacksDigitalStoragesExpansion(modBus, container);
		// The register event is what fills the deferred holders, so holder.get() is only checked
		// after it is posted.
		modBus.post(new RegisterEvent());

		// The count of 13 must change whenever an item is added to or removed from ModItems.
		assertEquals(13, ModItems.ITEMS.getEntries().size());
		ModItems.ITEMS.getEntries().forEach(holder -> assertTrue(holder.get() != null, holder.getId().toString()));
		// Map equality compares the whole type-to-spec mapping, so an extra config type or a
		// different spec instance fails the test.
		assertEquals(Map.of(ModConfig.Type.CLIENT, CraftingClientConfig.SPEC, ModConfig.Type.SERVER, RemoteBatteryConfig.SPEC),
				container.getConfigs());
	}
}
