/* Stand-in for the host's MouseButtonEvent: only the members this mod calls. */
package net.minecraft.client.input;

public class MouseButtonEvent {
}
