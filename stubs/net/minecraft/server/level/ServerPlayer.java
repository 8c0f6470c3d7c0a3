/* Stand-in for the host's ServerPlayer: only the members this mod calls. */
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;

public class ServerPlayer extends Player {
    /** The player's known recipes (the host's ServerRecipeBook). */
    public static class RecipeBook {
        private final Set<ResourceKey<Recipe<?>>> known = new HashSet<>();

        public boolean contains(ResourceKey<Recipe<?>> id) { return known.contains(id); }
        public void add(ResourceKey<Recipe<?>> id) { known.add(id); }
    }

    private final RecipeBook recipeBook = new RecipeBook();

    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public RecipeBook getRecipeBook() { return recipeBook; }
}
