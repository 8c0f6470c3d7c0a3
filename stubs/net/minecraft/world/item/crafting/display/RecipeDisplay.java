/* Stand-in for the host's RecipeDisplay: only the members this mod calls. */
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
	SlotDisplay result();
}
