/* Stand-in for the host's FakePlayer: only the members this mod calls. */
package net.neoforged.neoforge.common.util;

import net.minecraft.world.entity.player.Player.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
	public FakePlayer(ServerLevel level, GameProfile profile) {
		super(level, profile);
	}
}
