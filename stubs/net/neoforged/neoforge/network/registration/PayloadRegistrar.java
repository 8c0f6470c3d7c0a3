/* Stand-in for the host's PayloadRegistrar: only the members this mod calls. */
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Records each registered payload type with its codec and handler. */
public class PayloadRegistrar {
	public record Registration<T extends CustomPacketPayload>(String version, CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

	private final String version;
	private final List<Registration<?>> registrations;

	public PayloadRegistrar(String version, List<Registration<?>> registrations) {
		this.version = version;
		this.registrations = registrations;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		// This only records the entry, duplicates included, whereas NeoForge registers the payload
		// with its network so that incoming packets reach the handler.
		registrations.add(new Registration<>(version, type, codec, handler));
		return this;
	}
}
