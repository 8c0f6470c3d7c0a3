/* Stand-in for the host's RegisterRangeSelectItemModelPropertyEvent: only the members this mod calls. */
package net.neoforged.neoforge.client.event;

public class RegisterRangeSelectItemModelPropertyEvent {
}
