/* Stand-in for the host's SccSecurity: only the members this mod calls. */
package de.scc.calculator.network;

import java.util.EnumMap;

import net.minecraft.server.level.ServerPlayer;

/** Rights are granted per player profile name; a player without an entry has every right. */
public final class SccSecurity {
    private SccSecurity() {
    }

    public enum Right {
        PUT,
        TAKE
    }

    public static void set(NetworkView view, String playerName, Right right, boolean allowed) {
        view.rights.computeIfAbsent(playerName, name -> new EnumMap<>(Right.class)).put(right, allowed);
    }

    public static boolean may(ServerPlayer player, NetworkView view, Right right) {
        var entry = view.rights.get(player.getGameProfile().name());
        return entry == null || entry.getOrDefault(right, true);
    }
}
