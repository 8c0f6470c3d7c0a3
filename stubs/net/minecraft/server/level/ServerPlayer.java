/* Stand-in for the host's ServerPlayer: only the members this mod calls. */
package net.minecraft.server.level;

public class ServerPlayer {
}
