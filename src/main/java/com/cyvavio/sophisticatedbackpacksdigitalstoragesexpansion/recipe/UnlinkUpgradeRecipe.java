package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.recipe;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.LinkedStorageUpgradeItem;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Shapeless recipe: one bound linked-storage upgrade on its own yields an unbound copy.
 */
public final class UnlinkUpgradeRecipe extends CustomRecipe {
    public UnlinkUpgradeRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Returns the single qualifying stack, or EMPTY when there is a second non-empty stack, an
     * unbound or wrong item, or an item whose binding cannot change.
     */
    private ItemStack ingredient(CraftingContainer input) {
        ItemStack found = ItemStack.f_41583_;
        for (int slot = 0; slot < input.m_6643_(); slot++) {
            ItemStack stack = input.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            if (!found.m_41619_()
                    || !(stack.m_41720_() instanceof LinkedStorageUpgradeItem<?> item)
                    || !EndpointBinding.hasBinding(stack)
                    || !item.canChangeBinding(stack)) {
                return ItemStack.f_41583_;
            }
            found = stack;
        }
        return found;
    }

    public boolean matches(CraftingContainer input, Level level) {
        return !ingredient(input).m_41619_();
    }

    public ItemStack assemble(CraftingContainer input, RegistryAccess registries) {
        ItemStack source = ingredient(input);
        if (source.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // Copies only one item, so a stacked input produces a single unlinked upgrade.
        ItemStack result = source.m_255036_(1);
        EndpointBinding.clear(result);
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid size fits because the recipe needs only one slot.
        return width > 0 && height > 0;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.UNLINK_UPGRADE.get();
    }

    // Generic recipe entry points delegate to the crafting-container overloads.
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
