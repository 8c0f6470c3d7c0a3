/* Stand-in for the host's AtlasIds: only the members this mod calls. */
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public class AtlasIds {
    public static final Identifier BLOCKS = Identifier.withDefaultNamespace("blocks");
    public static final Identifier ITEMS = Identifier.withDefaultNamespace("items");
}
