/* Stand-in for the host's CookingLogic: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.cooking;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;
import net.p3pp3rf1y.sophisticatedcore.util.RecipeHelper;
import net.p3pp3rf1y.sophisticatedcore.util.WorldHelper;

/** A furnace: slot 0 cooks, slot 1 burns, slot 2 collects results; experience is kept until drained. */
public class CookingLogic<T extends SmeltingRecipe> {
	public static final int COOK_INPUT_SLOT = 0;
	public static final int FUEL_SLOT = 1;
	public static final int COOK_OUTPUT_SLOT = 2;

	private final CookingInventory inventory = new CookingInventory();
	private final RecipeType<T> recipeType;
	private final float burnTimeModifier;
	private int burnTimeLeft;
	private int cookProgress;
	private float storedExperience;

	public CookingLogic(RecipeType<T> recipeType, float burnTimeModifier) {
		this.recipeType = recipeType;
		this.burnTimeModifier = burnTimeModifier;
	}

	public CookingInventory getCookingInventory() { return inventory; }

	public ItemStack getCookInput() { return inventory.getStackInSlot(COOK_INPUT_SLOT); }

	public ItemStack getFuel() { return inventory.getStackInSlot(FUEL_SLOT); }

	public ItemStack getCookOutput() { return inventory.getStackInSlot(COOK_OUTPUT_SLOT); }

	public float getStoredExperience() { return storedExperience; }

	public void drainStoredExperience(float experience) { storedExperience = Math.max(0, storedExperience - experience); }

	/** One game tick: lights fuel when there is something to cook, cooks while burning. */
	public void tick() {
		ItemStack input = getCookInput();
		Optional<RecipeHolder<T>> recipe = RecipeHelper.getCookingRecipe(input, recipeType);
		ItemStack result = recipe.map(r -> r.value().assemble(new SingleRecipeInput(input))).orElse(ItemStack.EMPTY);
		boolean canCook = !result.isEmpty() && fits(result);
		if (burnTimeLeft <= 0 && canCook && !getFuel().isEmpty()) {
			int burnTime = getFuel().getBurnTime(recipeType, WorldHelper.getFuelValues());
			if (burnTime > 0) {
				burnTimeLeft = (int) (burnTime * burnTimeModifier);
				inventory.setStackInSlotWithoutValidation(FUEL_SLOT, getFuel().copyWithCount(getFuel().getCount() - 1));
			}
		}
		if (burnTimeLeft <= 0) {
			cookProgress = 0;
			return;
		}
		burnTimeLeft--;
		if (!canCook) {
			cookProgress = 0;
			return;
		}
		if (++cookProgress >= recipe.get().value().cookingTime()) {
			cookProgress = 0;
			inventory.setStackInSlotWithoutValidation(COOK_INPUT_SLOT, input.copyWithCount(input.getCount() - 1));
			ItemStack output = getCookOutput();
			inventory.setStackInSlotWithoutValidation(COOK_OUTPUT_SLOT, output.isEmpty() ? result : output.copyWithCount(output.getCount() + result.getCount()));
			storedExperience += recipe.get().value().experience();
		}
	}

	private boolean fits(ItemStack result) {
		ItemStack output = getCookOutput();
		return output.isEmpty() || ItemStack.isSameItemSameComponents(output, result) && output.getCount() + result.getCount() <= output.getMaxStackSize();
	}

	public static class CookingInventory extends InventoryHandler {
		CookingInventory() { super(3, 1); }

		public void setStackInSlotWithoutValidation(int slot, ItemStack stack) { setSlot(slot, stack); }
	}
}
