/*
 * Carries one page of a catalog from server to client. Each page holds a menu id, an index into
 * that menu's upgrade containers, a request number, a first-page flag and up to PAGE_SIZE entries
 * of identifier plus result stack. The codec writes the header fields and then a counted entry
 * list. The client handler runs on the main thread and passes the page on only if the player still
 * has the same menu open and that index holds a remote crafting container.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

public record CraftingCatalogPayload(int menu, int container, long request, boolean first, List<Entry> entries)
		implements CustomPacketPayload {
	/**
	 * Upper bound on entries per page; the decoder rejects larger counts, so senders must split a
	 * catalog into pages of at most 64.
	 */
	public static final int PAGE_SIZE = 64;

	public record Entry(Identifier id, ItemStack result) {}

	public static final Type<CraftingCatalogPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
			"sophisticated_backpacks_digital_storages_expansion", "crafting_catalog"));

	public static final StreamCodec<RegistryFriendlyByteBuf, CraftingCatalogPayload> CODEC = StreamCodec.of((buf, value) -> {
		buf.writeVarInt(value.menu());
		buf.writeVarInt(value.container());
		buf.writeLong(value.request());
		buf.writeBoolean(value.first());
		buf.writeVarInt(value.entries().size());
		for (var entry : value.entries()) {
			Identifier.STREAM_CODEC.encode(buf, entry.id());
			ItemStack.STREAM_CODEC.encode(buf, entry.result());
		}
	}, buf -> {
		var menu = buf.readVarInt();
		var container = buf.readVarInt();
		var request = buf.readLong();
		var first = buf.readBoolean();
		var count = buf.readVarInt();
		// Checked before allocating, so a negative or oversized count from the wire never sizes
		// the list or drives the read loop; a count of 0 gives an empty page.
		if (count < 0 || count > PAGE_SIZE) {
			throw new IllegalArgumentException("Invalid recipe catalog page");
		}
		var entries = new ArrayList<Entry>(count);
		for (var i = 0; i < count; i++) {
			entries.add(new Entry(Identifier.STREAM_CODEC.decode(buf), ItemStack.STREAM_CODEC.decode(buf)));
		}
		// List.copyOf makes the decoded entry list unmodifiable.
		return new CraftingCatalogPayload(menu, container, request, first, List.copyOf(entries));
	});

	@Override
	public Type<CraftingCatalogPayload> type() {
		return TYPE;
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		event.registrar("1").playToClient(TYPE, CODEC, (payload, context) -> {
			context.enqueueWork(() -> {
				// Drops the page when the open menu is not a storage menu or its container id
				// differs from the one the page was sent for.
				if (!(context.player().containerMenu instanceof StorageContainerMenuBase<?> menu)
						|| menu.containerId != payload.menu()) {
					return;
				}
				// Only a RemoteCraftingUpgradeContainer at that index receives the page; any other
				// container is ignored.
				if (menu.getUpgradeContainers().get(payload.container()) instanceof
						RemoteCraftingUpgradeContainer upgrade) {
					upgrade.receiveCatalog(payload);
				}
			});
		});
	}
}
