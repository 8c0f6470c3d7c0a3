/* Stand-in for the host's RegistryFriendlyByteBuf: only the members this mod calls. */
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;
import net.neoforged.neoforge.network.connection.ConnectionType;

/** A friendly buffer that also carries the registries and connection type for codecs that need them. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;
    private final ConnectionType connectionType;

    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess, ConnectionType connectionType) {
        super(source);
        this.registryAccess = registryAccess;
        this.connectionType = connectionType;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }
}
