/* Stand-in for the host's ServerLevel: only the members this mod calls. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final GameRules gameRules = new GameRules();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, false, registryAccess);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public GameRules getGameRules() { return gameRules; }
    public FeatureFlagSet enabledFeatures() { return FeatureFlagSet.ALL; }
    /**
     * This stub refuses only spectators, while the game's check looks at spawn protection and the
     * world border.
     */
    public boolean mayInteract(Entity entity, BlockPos pos) { return !(entity instanceof Player p) || !p.isSpectator(); }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p);
        return players;
    }
}
