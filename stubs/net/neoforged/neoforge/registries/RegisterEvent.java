/* Stand-in for the host's RegisterEvent: only the members this mod calls. */
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
