/* Stand-in for the host's JeiCraftingContainerRecipeTransferHandlerBase: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.compat.recipeviewers.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IStackHelper;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

public abstract class JeiCraftingContainerRecipeTransferHandlerBase<C extends StorageContainerMenuBase<?>, R> implements IRecipeTransferHandler<C, R> {
	protected final IRecipeTransferHandlerHelper handlerHelper;
	protected final IStackHelper stackHelper;

	protected JeiCraftingContainerRecipeTransferHandlerBase(IRecipeTransferHandlerHelper handlerHelper, IStackHelper stackHelper) {
		this.handlerHelper = handlerHelper;
		this.stackHelper = stackHelper;
	}

	/**
	 * Checks one craft's ingredients against what the player and the storage hold: a user-facing
	 * error when some are missing, null (transfer possible) when all are there. No local slot
	 * moving in this stand-in.
	 */
	@Override
	public IRecipeTransferError transferRecipe(C container, R recipe, IRecipeSlotsView recipeSlots, Player player, boolean maxTransfer, boolean doTransfer) {
		// Both maxTransfer and doTransfer are ignored, so this stub only reports whether the items
		// are there. JEI's recipe transfer contract expects the handler to move the ingredients
		// when doTransfer is true.
		if (!(recipe instanceof RecipeHolder<?> holder)) {
			return null;
		}
		List<ItemStack> available = new ArrayList<>();
		player.getInventory().getNonEquipmentItems().forEach(stack -> available.add(stack.copy()));
		InventoryHandler storage = container.getStorageWrapper().getInventoryHandler();
		for (int slot = 0; slot < storage.size(); slot++) {
			available.add(storage.getStackInSlot(slot).copy());
		}
		for (Ingredient ingredient : holder.value().placementInfo().ingredients()) {
			Optional<ItemStack> match = available.stream().filter(ingredient).findFirst();
			if (match.isEmpty()) {
				return handlerHelper.createUserErrorWithTooltip(Component.translatable("jei.tooltip.error.recipe.transfer.missing"));
			}
			match.get().shrink(1);
		}
		return null;
	}
}
