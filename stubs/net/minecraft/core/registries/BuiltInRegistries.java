/* Stand-in for the host's BuiltInRegistries: only the members this mod calls. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class BuiltInRegistries {
    private BuiltInRegistries() {
    }

    /** The registries themselves, by their key's id. */
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Fluid> FLUID = new Registry<>(Registries.FLUID);

    static {
        // Only these three fluids and two items are registered here, so any other vanilla id gives
        // an empty Optional from getOptional, unlike the game's full registries.
        Registry.register(REGISTRY, ITEM.key().identifier(), ITEM);
        Registry.register(REGISTRY, FLUID.key().identifier(), FLUID);
        Registry.register(FLUID, Identifier.withDefaultNamespace("empty"), Fluids.EMPTY);
        Registry.register(FLUID, Identifier.withDefaultNamespace("water"), Fluids.WATER);
        Registry.register(FLUID, Identifier.withDefaultNamespace("lava"), Fluids.LAVA);
        Registry.register(ITEM, Identifier.withDefaultNamespace("coal"), net.minecraft.world.item.Items.COAL);
        Registry.register(ITEM, Identifier.withDefaultNamespace("charcoal"), net.minecraft.world.item.Items.CHARCOAL);
    }
}
