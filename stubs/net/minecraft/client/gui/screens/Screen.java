/* Stand-in for the host's Screen: only the members this mod calls. */
package net.minecraft.client.gui.screens;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
public class Screen {
    protected final Font font = Minecraft.getInstance().font;

    public Font getFont() {
        return font;
    }

    public int width;
    public int height;
    private GuiEventListener focused;

    public GuiEventListener getFocused() {
        return focused;
    }

    public void setFocused(GuiEventListener focused) {
        this.focused = focused;
    }

    /** Takes the new size and lays the screen out again. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    /** Tooltip lines of an item; the stand-in has no item lore, so just its name. */
    public static List<Component> getTooltipFromItem(Minecraft minecraft, ItemStack stack) {
        return List.of(stack.getHoverName());
    }
}
