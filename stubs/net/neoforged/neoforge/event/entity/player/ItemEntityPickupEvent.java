/* Stand-in for the host's ItemEntityPickupEvent: only the members this mod calls. */
package net.neoforged.neoforge.event.entity.player;

public class ItemEntityPickupEvent {
}
