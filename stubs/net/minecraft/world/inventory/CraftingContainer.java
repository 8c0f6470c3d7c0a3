/* Stand-in for the host's CraftingContainer: only the members this mod calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface CraftingContainer extends Container {
    default int m_6643_() { return getContainerSize(); }
    default ItemStack m_8020_(int slot) { return getItem(slot); }
}
