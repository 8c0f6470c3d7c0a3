/* Stand-in for the host's Screen: only the members this mod calls. */
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
public class Screen {
    protected final Font font = Minecraft.getInstance().font;

    public Font getFont() {
        return font;
    }
}
