/* Stand-in for the host's RecipeHelper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.util;

import java.util.Optional;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

/** Looks recipes up in the level that the host hands in when a world loads. */
public class RecipeHelper {
	private static Level level;

	public static void setLevel(Level level) {
		RecipeHelper.level = level;
	}

	public static <T extends SmeltingRecipe> Optional<RecipeHolder<T>> getCookingRecipe(ItemStack stack, RecipeType<T> type) {
		if (!(level instanceof ServerLevel serverLevel) || stack.isEmpty()) {
			return Optional.empty();
		}
		return serverLevel.getServer().getRecipeManager().getRecipeFor(type, new SingleRecipeInput(stack), level);
	}
}
