/* Stand-in for the host's Recipe: only the members this mod calls. */
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
	record CommonInfo(boolean showNotification) {}

	boolean matches(T input, Level level);

	ItemStack assemble(T input);

	RecipeSerializer<? extends Recipe<T>> getSerializer();

	RecipeType<? extends Recipe<T>> getType();

	PlacementInfo placementInfo();

	default List<RecipeDisplay> display() { return List.of(); }

	default boolean showNotification() { return true; }
}
