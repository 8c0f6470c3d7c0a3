/* Stand-in for the host's Screen: only the members this mod calls. */
package net.minecraft.client.gui.screens;

public class Screen {
}
