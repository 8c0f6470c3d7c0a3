/*
 * Defines the backpack variants, each tied to another mod's id, a marker item id, a main/accent
 * colour pair and a texture id. A variant is not stored as its own field on an item: `stack`
 * writes its colour pair onto a plain backpack stack, and `fromStack`/`fromColors` recover the
 * variant by matching those colours back against the table. Elsewhere the variant travels by its
 * short id string, through `CODEC` and through `STREAM_CODEC` (which uses `byId` for decoding).
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

public enum BackpackVariant implements StringRepresentable {
	AE2("ae2", "ae2", "ae2:fluix_crystal", 0x6B46A8, 0x2B1F45),
	RS("rs", "refinedstorage", "refinedstorage:raw_advanced_processor", 0x3D7FC4, 0x16304F),
	TOMS("toms", "toms_storage", "toms_storage:inventory_connector", 0xA6763F, 0x3B2813),
	SCC("scc", "scc", "scc:storage_connector", 0xE0A71E, 0x5A3A06),
	ID("id", "integrateddynamics", "integrateddynamics:crystalized_menril_chunk", 0x2FB8CC, 0x0F3F48);

	public static final Codec<BackpackVariant> CODEC = StringRepresentable.fromEnum(BackpackVariant::values);
	/**
	 * Decoding reads a UTF-8 string capped at 32 characters and maps it through byId, so an
	 * unknown id makes decoding throw instead of yielding null.
	 */
	public static final StreamCodec<ByteBuf, BackpackVariant> STREAM_CODEC = ByteBufCodecs.stringUtf8(32).map(BackpackVariant::byId, BackpackVariant::getSerializedName);

	private final String id;
	private final String modId;
	private final String marker;
	private final int mainColor;
	private final int accentColor;

	BackpackVariant(String id, String modId, String marker, int mainColor, int accentColor) {
		this.id = id;
		this.modId = modId;
		this.marker = marker;
		this.mainColor = mainColor;
		this.accentColor = accentColor;
	}

	public String modId() {
		return modId;
	}

	public String markerItemId() {
		return marker;
	}

	/**
	 * A null mod list counts as not available, so the check can be called before mods are listed
	 * without failing.
	 */
	public boolean isAvailable() {
		ModList mods = ModList.get();
		return mods != null && mods.isLoaded(modId);
	}

	public int mainColor() {
		return mainColor;
	}

	public int accentColor() {
		return accentColor;
	}

	/**
	 * Builds the id from the variant id and the layer, e.g. AE2 with a layer of "x" gives
	 * block/backpack_variant/ae2_x in the mod's namespace.
	 */
	public Identifier texture(String layer) {
		return Identifier.fromNamespaceAndPath("sophisticated_backpacks_digital_storages_expansion", "block/backpack_variant/" + id + "_" + layer);
	}

	@Override
	public String getSerializedName() {
		return id;
	}

	/**
	 * Linear scan over the variants; unlike fromColors it throws on no match instead of returning
	 * empty.
	 */
	private static BackpackVariant byId(String id) {
		for (BackpackVariant variant : values()) {
			if (variant.id.equals(id)) {
				return variant;
			}
		}
		throw new IllegalArgumentException("Unknown backpack variant " + id);
	}

	public static Optional<BackpackVariant> fromColors(int main, int accent) {
		for (BackpackVariant variant : values()) {
			// Only the low 24 bits are compared, so the alpha byte that stack() adds is ignored
			// and a stack made by stack() maps back to its variant. If two variants shared a
			// colour pair, the one declared first would win.
			if ((variant.mainColor & 0xFFFFFF) == (main & 0xFFFFFF)
					&& (variant.accentColor & 0xFFFFFF) == (accent & 0xFFFFFF)) {
				return Optional.of(variant);
			}
		}
		return Optional.empty();
	}

	public ItemStack stack(Item backpack) {
		ItemStack stack = new ItemStack(backpack);
		// Forces full alpha on both colours; the table values carry no alpha byte.
		BackpackItem.setColors(stack, 0xFF000000 | mainColor, 0xFF000000 | accentColor);
		return stack;
	}

	public static Optional<BackpackVariant> fromStack(ItemStack stack) {
		// Items that are not backpacks have no colours to read, so they are never a variant.
		if (!(stack.getItem() instanceof BackpackItem)) {
			return Optional.empty();
		}
		return fromColors(BackpackItem.getMainColor(stack), BackpackItem.getAccentColor(stack));
	}
}
