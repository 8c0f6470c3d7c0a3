/* Stand-in for the host's BuiltInRegistries: only the members this mod calls. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private BuiltInRegistries() {
    }

    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
}
