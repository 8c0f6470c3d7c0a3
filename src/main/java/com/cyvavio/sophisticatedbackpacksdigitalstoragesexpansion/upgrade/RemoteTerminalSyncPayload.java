/*
 * Carries one page of terminal contents from server to client. The page is addressed by menu id
 * and upgrade container index and carries a session value, a full flag, a status, capability
 * flags, changed entries and removed serials. encode writes the fields in a fixed order that
 * decode reads back. decode rejects entry or removal counts outside MAX_ENTRIES and MAX_REMOVED.
 * encodedSize measures how many bytes one entry takes in that format. On the client the handler
 * passes the payload to the matching RemoteTerminalUpgradeContainer, but only while the addressed
 * menu is still open.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

/** One bounded terminal delta addressed to a specific upgrade container. */
public record RemoteTerminalSyncPayload(
        int menu,
        int container,
        long session,
        boolean full,
        int status,
        int flags,
        List<RemoteTerminalSyncPayload.Entry> entries,
        long[] removed) implements CustomPacketPayload
{
    /**
     * decode enforces these two count limits.
     */
    public static final int MAX_ENTRIES = 128;
    public static final int MAX_REMOVED = 4096;
    /**
     * 512 * 1024 is 524288 bytes.
     */
    public static final int MAX_PAGE_BYTES = 512 * 1024;
    public static final int MAX_ENTRY_BYTES = 921600;
    /**
     * These are bit values combined in the flags field. For example, 3 means both the extract and
     * insert bits are set.
     */
    public static final int FLAG_EXTRACT = 1;
    public static final int FLAG_INSERT = 2;
    public static final int FLAG_DISABLED = 4;

    public static final Type<RemoteTerminalSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("sophisticated_backpacks_digital_storages_expansion", "remote_terminal_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RemoteTerminalSyncPayload> CODEC =
            StreamCodec.of(RemoteTerminalSyncPayload::encode, RemoteTerminalSyncPayload::decode);

    /**
     * The field order must match decode exactly. Each list is preceded by its count so decode
     * knows how many items to read. The session is a fixed eight-byte long, while ids, counts,
     * serials and amounts use variable-length encoding.
     */
    private static void encode(final RegistryFriendlyByteBuf buffer, final RemoteTerminalSyncPayload value) {
        buffer.writeVarInt(value.menu());
        buffer.writeVarInt(value.container());
        buffer.writeLong(value.session());
        buffer.writeBoolean(value.full());
        buffer.writeVarInt(value.status());
        buffer.writeVarInt(value.flags());
        buffer.writeVarInt(value.entries().size());
        for (Entry entry : value.entries()) {
            buffer.writeVarLong(entry.serial());
            buffer.writeVarLong(entry.amount());
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, entry.stack());
        }
        buffer.writeVarInt(value.removed().length);
        for (long serial : value.removed())
            buffer.writeVarLong(serial);
    }

    private static RemoteTerminalSyncPayload decode(final RegistryFriendlyByteBuf buffer) {
        int menu = buffer.readVarInt();
        int container = buffer.readVarInt();
        long session = buffer.readLong();
        boolean full = buffer.readBoolean();
        int status = buffer.readVarInt();
        int flags = buffer.readVarInt();
        int count = buffer.readVarInt();
        // The count is checked before the list is allocated, so a bad value cannot size it.
        if (count < 0 || count > MAX_ENTRIES)
            throw new IllegalArgumentException("Invalid terminal page");
        List<Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++)
            entries.add(new Entry(buffer.readVarLong(), buffer.readVarLong(), ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer)));
        int removedCount = buffer.readVarInt();
        if (removedCount < 0 || removedCount > MAX_REMOVED)
            throw new IllegalArgumentException("Invalid terminal removal");
        long[] removed = new long[removedCount];
        for (int i = 0; i < removedCount; i++)
            removed[i] = buffer.readVarLong();
        // List.copyOf makes the entry list unmodifiable; the removed array is passed as it is.
        return new RemoteTerminalSyncPayload(menu, container, session, full, status, flags, List.copyOf(entries), removed);
    }

    /**
     * Writes one entry with the same three steps as encode into a temporary heap buffer and
     * returns the bytes written. The finally block releases the buffer even if encoding throws.
     */
    public static int encodedSize(final RegistryAccess access, final Entry entry) {
        RegistryFriendlyByteBuf buffer =
                new RegistryFriendlyByteBuf(Unpooled.buffer(), access, ConnectionType.NEOFORGE);
        try {
            buffer.writeVarLong(entry.serial());
            buffer.writeVarLong(entry.amount());
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, entry.stack());
            return buffer.writerIndex();
        }
        finally {
            buffer.release();
        }
    }

    @Override
    public Type<RemoteTerminalSyncPayload> type() {
        return TYPE;
    }

    public static void register(final RegisterPayloadHandlersEvent event) {
        // The payload is registered under network version "1" for the server-to-client direction
        // only.
        event.registrar("1").playToClient(TYPE, CODEC, (payload, context) -> handle(payload, context));
    }

    private static void handle(final RemoteTerminalSyncPayload payload, final IPayloadContext context) {
        // The work runs on the client main thread. The menu id check drops pages for a menu that
        // has since been closed or replaced, and the slot at the container index must hold a
        // RemoteTerminalUpgradeContainer.
        context.enqueueWork(() -> {
            AbstractContainerMenu menu = context.player().containerMenu;
            if (menu instanceof StorageContainerMenuBase<?> storage && storage.containerId == payload.menu())
                if (storage.getUpgradeContainers().get(payload.container()) instanceof RemoteTerminalUpgradeContainer terminal)
                    terminal.receiveSync(payload);
        });
    }

    /**
     * amount is a long kept apart from the stack's own count. The removed array holds values of
     * the same kind as serial.
     */
    public record Entry(long serial, long amount, ItemStack stack) {
    }
}
