/* Stand-in for the host's AbstractContainerMenu: only the members this mod calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

    protected AbstractContainerMenu() { this(0); }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
}
