/*
 * Does the loader's part on the stand-in hosts, and no more: builds the mod bus and a mod
 * container, constructs the mod's main class, fires the register and payload registration events
 * that the constructor listened for, fires client setup, and prints what got registered.
 */
package example;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.ModItems;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.SophisticatedBackpacksDigitalStoragesExpansion;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.ClientModEvents;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class LoaderExample {
	public static void main(String[] args) {
		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = new ModContainer(SophisticatedBackpacksDigitalStoragesExpansion.MOD_ID, "Digital Storages Expansion");
		new SophisticatedBackpacksDigitalStoragesExpansion(modBus, container);

		modBus.post(new RegisterEvent());
		RegisterPayloadHandlersEvent payloads = new RegisterPayloadHandlersEvent();
		modBus.post(payloads);
		// On the physical client the loader also subscribes the client-only @EventBusSubscriber
		// classes and fires client setup, which registers the upgrade tabs and linked appearances.
		modBus.register(ClientModEvents.class);
		modBus.post(new FMLClientSetupEvent());

		ModItems.ITEMS.getEntries().forEach(holder -> System.out.println("item    " + holder.getId()));
		container.getConfigs().forEach((type, spec) -> System.out.println("config  " + type + " " + spec.getClass().getName()));
		payloads.registrations().forEach(registration -> System.out.println("payload " + registration.type().id()));
		System.out.println("client  setup done: upgrade tabs and linked appearances registered");
	}
}
