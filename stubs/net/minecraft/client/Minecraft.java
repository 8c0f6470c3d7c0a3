/* Stand-in for the host's Minecraft: only the members this mod calls. */
package net.minecraft.client;

import java.util.HashMap;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    private final AtlasManager atlasManager = new AtlasManager(new HashMap<>());
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final ResourceManager resourceManager = new ResourceManager(new HashMap<>());

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public AtlasManager getAtlasManager() { return atlasManager; }

    public DeltaTracker getDeltaTracker() { return deltaTracker; }

    public ResourceManager getResourceManager() { return resourceManager; }
}
