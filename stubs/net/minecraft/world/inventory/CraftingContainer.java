/* Stand-in for the host's CraftingContainer: only the members this mod calls. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container {
}
