/* Stand-in for the host's PacketDistributor: only the members this mod calls. */
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** No network: sent payloads are recorded in order. */
public final class PacketDistributor {
	public record Sent(ServerPlayer player, CustomPacketPayload payload) {}

	public static final List<Sent> SENT = new ArrayList<>();

	private PacketDistributor() {
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		SENT.add(new Sent(player, payload));
	}
}
