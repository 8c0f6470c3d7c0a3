/* Stand-in for the host's GuiEventListener: only the members this mod calls. */
package net.minecraft.client.gui.components.events;

/** Something on a screen that can take input focus. */
public interface GuiEventListener {
}
