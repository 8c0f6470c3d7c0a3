/*
 * Defines a shapeless custom crafting recipe, together with its serializer. A private scan of the
 * grid does the matching, and both matches and assemble rely on it. The result copies the found
 * backpack and sets the variant's colours on it. The recipe's two fields, marker and variant, are
 * the whole of its data, and both codecs read and write exactly those through the accessor methods
 * and the constructor.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

/**
 * Crafting recipe that turns one backpack plus one marker item, anywhere in
 * the grid, into a backpack carrying the colours of a preset
 * {@link BackpackVariant}.
 */
public final class BackpackVariantRecipe extends CustomRecipe {
    /**
     * Tested against each non-backpack stack in the grid.
     */
    private final Ingredient marker;
    private final BackpackVariant variant;

    /**
     * Serves as the factory for both the map codec and the stream codec.
     */
    public BackpackVariantRecipe(Ingredient marker, BackpackVariant variant) {
        this.marker = marker;
        this.variant = variant;
    }

    public Ingredient marker() {
        return marker;
    }

    public BackpackVariant variant() {
        return variant;
    }

    /** The grid's single backpack when exactly one marker is present, or empty — anything that isn't a backpack or the marker fails the grid. */
    private ItemStack backpack(CraftingInput input) {
        ItemStack backpack = ItemStack.EMPTY;
        boolean hasMarker = false;
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            } else if (stack.getItem() instanceof BackpackItem) {
                if (!backpack.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                backpack = stack;
            } else if (marker.test(stack)) {
                if (hasMarker) {
                    return ItemStack.EMPTY;
                }
                hasMarker = true;
            } else {
                return ItemStack.EMPTY;
            }
        }
        // A backpack with no marker, or a marker with no backpack, yields empty. For example, a
        // grid holding one backpack, one marker and empty slots returns the backpack, while a
        // second marker returns empty as soon as it is reached.
        return hasMarker ? backpack : ItemStack.EMPTY;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !backpack(input).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The grid is scanned again here instead of assuming that matches passed, so an invalid
        // grid produces an empty result.
        ItemStack source = backpack(input);
        if (source.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // The copy keeps the source stack's components and is limited to one item, whatever the
        // input count.
        ItemStack result = source.copyWithCount(1);
        // Colours are stored with full alpha.
        BackpackItem.setColors(result, 0xFF000000 | variant.mainColor(), 0xFF000000 | variant.accentColor());
        return result;
    }

    public RecipeSerializer<BackpackVariantRecipe> getSerializer() {
        // Resolves the deferred holder, so this only works once the serializer has been
        // registered.
        return ModRecipes.BACKPACK_VARIANT.get();
    }

    /**
     * In data, the JSON keys are "ingredient" for the marker and "variant" for the preset. The
     * network form writes the same two values in that order.
     */
    public static RecipeSerializer<BackpackVariantRecipe> serializer() {
        MapCodec<BackpackVariantRecipe> codec = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC.fieldOf("ingredient").forGetter(BackpackVariantRecipe::marker),
                BackpackVariant.CODEC.fieldOf("variant").forGetter(BackpackVariantRecipe::variant)
        ).apply(instance, BackpackVariantRecipe::new));
        StreamCodec<RegistryFriendlyByteBuf, BackpackVariantRecipe> streamCodec = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, BackpackVariantRecipe::marker,
                BackpackVariant.STREAM_CODEC, BackpackVariantRecipe::variant,
                BackpackVariantRecipe::new
        );
        return new RecipeSerializer<>(codec, streamCodec);
    }
}
