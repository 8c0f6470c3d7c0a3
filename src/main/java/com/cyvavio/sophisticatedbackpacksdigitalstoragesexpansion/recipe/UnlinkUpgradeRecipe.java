/*
 * Crafting recipe that accepts exactly one bound, manually linked upgrade whose binding may
 * change, and returns one copy with its binding cleared. The ingredient scan is shared by matches
 * and assemble, so both apply the same rule, and assemble repeats the scan rather than relying on
 * matches having run.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.recipe;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.ManuallyLinkedUpgrade;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Shapeless recipe: one bound, manually linked upgrade on its own yields an unbound copy.
 */
public final class UnlinkUpgradeRecipe extends CustomRecipe {
    public UnlinkUpgradeRecipe() {
    }

    private ItemStack ingredient(CraftingInput input) {
        ItemStack found = ItemStack.EMPTY;
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // A second non-empty stack, a non-upgrade item, an unbound upgrade or one whose
            // binding cannot change rejects the whole grid, so an upgrade beside any other item
            // never matches.
            if (!found.isEmpty()
                    || !(stack.getItem() instanceof ManuallyLinkedUpgrade item)
                    || !EndpointBinding.hasBinding(stack)
                    || !item.canChangeBinding(stack)) {
                return ItemStack.EMPTY;
            }
            found = stack;
        }
        // An empty grid leaves found empty, so it does not match.
        return found;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !ingredient(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack source = ingredient(input);
        if (source.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Yields one item even from a larger stack; the binding is cleared on the copy, leaving
        // the input stack unchanged.
        ItemStack result = source.copyWithCount(1);
        EndpointBinding.clear(result);
        return result;
    }

    public RecipeSerializer<UnlinkUpgradeRecipe> getSerializer() {
        return ModRecipes.UNLINK_UPGRADE.get();
    }
}
