/* Stand-in for the host's GuiGraphicsExtractor: only the members this mod calls. */
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
