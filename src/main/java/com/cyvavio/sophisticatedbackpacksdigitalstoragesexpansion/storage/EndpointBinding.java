/*
 * Keeps one remote storage link per item in a single custom data compound. The compound holds the
 * backend id, dimension id and packed block position, plus an optional link time and previous
 * backend. Readers work on a copy of the custom data and treat a malformed link as absent. Writers
 * go through CustomData.update.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.Optional;
import java.util.OptionalLong;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Reads and writes the remote storage link kept in an item's custom data. */
public final class EndpointBinding {
    private static final String LINK_TAG = "remote_storage_link";
    private static final String LINKED_AT = "linked_at";
    private static final String LINKED_FROM = "linked_from";

    private EndpointBinding() {
    }

    public static Optional<StorageEndpoint> read(ItemStack stack) {
        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!NbtChecks.has(root, LINK_TAG, Tag.TAG_COMPOUND)) {
            return Optional.empty();
        }

        CompoundTag link = root.getCompoundOrEmpty(LINK_TAG);
        String backend = link.getStringOr("backend", "");
        Identifier dimension = Identifier.tryParse(link.getStringOr("dimension", ""));
        // A blank backend, an unparseable dimension, or a missing or non-long pos each make the
        // whole link unreadable rather than partly read.
        if (backend.isBlank() || dimension == null || !NbtChecks.has(link, "pos", Tag.TAG_LONG)) {
            return Optional.empty();
        }

        BlockPos pos = BlockPos.of(link.getLongOr("pos", 0L));
        return Optional.of(new StorageEndpoint(backend, ResourceKey.create(Registries.DIMENSION, dimension), pos));
    }

    public static boolean hasBinding(ItemStack stack) {
        // Checks only that the key exists, so this can return true for a link that read rejects.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains(LINK_TAG);
    }

    /**
     * Replaces the whole link compound and drops any earlier linked_at and linked_from values, so
     * markLinked must run after write.
     */
    public static void write(ItemStack stack, StorageEndpoint endpoint) {
        CompoundTag link = new CompoundTag();
        link.putString("backend", endpoint.backendId());
        link.putString("dimension", endpoint.dimension().identifier().toString());
        link.putLong("pos", endpoint.pos().asLong());
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.put(LINK_TAG, link));
    }

    /**
     * Edits the stored link compound in place, so its changes only last when write has already
     * stored a link. An empty previousBackend leaves any stored linked_from unchanged.
     */
    public static void markLinked(ItemStack stack, long gameTime, Optional<String> previousBackend) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            CompoundTag link = tag.getCompoundOrEmpty(LINK_TAG);
            link.putLong(LINKED_AT, gameTime);
            previousBackend.ifPresent(previous -> link.putString(LINKED_FROM, previous));
        });
    }

    /**
     * Present only when the entry was stored as a string.
     */
    public static Optional<String> linkedFrom(ItemStack stack) {
        CompoundTag link = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getCompoundOrEmpty(LINK_TAG);
        return NbtChecks.has(link, LINKED_FROM, Tag.TAG_STRING)
                ? Optional.of(link.getStringOr(LINKED_FROM, "")) : Optional.empty();
    }

    public static OptionalLong linkedAt(ItemStack stack) {
        CompoundTag link = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getCompoundOrEmpty(LINK_TAG);
        return NbtChecks.has(link, LINKED_AT, Tag.TAG_LONG)
                ? OptionalLong.of(link.getLongOr(LINKED_AT, 0L)) : OptionalLong.empty();
    }

    /**
     * Removes the link together with its time and previous-backend entries.
     */
    public static void clear(ItemStack stack) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(LINK_TAG));
    }
}
