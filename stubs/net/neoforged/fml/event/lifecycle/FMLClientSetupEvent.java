/* Stand-in for the host's FMLClientSetupEvent: only the members this mod calls. */
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
