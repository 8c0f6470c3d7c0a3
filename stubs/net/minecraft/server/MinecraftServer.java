/* Stand-in for the host's MinecraftServer: only the members this mod calls. */
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RecipeManager recipeManager = new RecipeManager();

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    /**
     * This method exists only in this stub; the game's server creates its levels itself.
     */
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public RecipeManager getRecipeManager() { return recipeManager; }
}
