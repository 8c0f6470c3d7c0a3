/*
 * Holds the deferred register of this mod's recipe serializers and two entries in it. One is a
 * serializer for the data-free unlink recipe. The other is for the variant recipe, built by
 * BackpackVariantRecipe.serializer. Each serializer is created lazily from its supplier when the
 * register fires.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.recipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "sophisticated_backpacks_digital_storages_expansion");

    // The unlink recipe carries no data, so nothing is written to or read from the buffer.
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<UnlinkUpgradeRecipe>> UNLINK_UPGRADE =
            SERIALIZERS.register("unlink_upgrade", () -> new RecipeSerializer<>(
                    MapCodec.unit(UnlinkUpgradeRecipe::new),
                    StreamCodec.of((RegistryFriendlyByteBuf buf, UnlinkUpgradeRecipe recipe) -> {},
                            (RegistryFriendlyByteBuf buf) -> new UnlinkUpgradeRecipe())
            ));

    /**
     * The method reference is the supplier, so serializer is only called when the registry entry
     * is created.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<BackpackVariantRecipe>> BACKPACK_VARIANT =
            SERIALIZERS.register("backpack_variant", BackpackVariantRecipe::serializer);

    /**
     * Not instantiable; only the static fields are used.
     */
    private ModRecipes() {}
}
