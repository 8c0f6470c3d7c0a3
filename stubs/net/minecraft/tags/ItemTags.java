/* Stand-in for the host's ItemTags: only the members this mod calls. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {
    }

    public static final TagKey<Item> COALS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("coals"));
}
