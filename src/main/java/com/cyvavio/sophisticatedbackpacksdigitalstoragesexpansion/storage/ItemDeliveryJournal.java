/*
 * Stores the in-flight stack of a delivery under one key in the upgrade item's custom data.
 * checkpoint writes the remaining item and its count, beginDelivery marks the record uncertain and
 * names the stage, and clear wipes it. Every write goes through update, which drops the key once
 * nothing is left under it and then runs the save callback. pending decodes the stored stack with
 * registry-aware ops.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.DeliveryJournal;

import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Persists the in-flight stack of a remote item delivery on the upgrade. */
public final class ItemDeliveryJournal implements DeliveryJournal<ItemStack> {
    private static final String KEY = "remote_item_delivery";

    private final ItemStack upgrade;
    private final HolderLookup.Provider registries;
    /**
     * Runs after every write, so each change to the record is followed by a save.
     */
    private final Runnable save;

    public ItemDeliveryJournal(ItemStack upgrade, HolderLookup.Provider registries, Runnable save) {
        this.upgrade = upgrade;
        this.registries = registries;
        this.save = save;
    }

    private CompoundTag root() {
        // copyTag gives a detached copy, so reads never alter the upgrade; a missing key gives an
        // empty tag.
        return upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getCompoundOrEmpty(KEY);
    }

    private void update(Consumer<CompoundTag> action) {
        CustomData.update(DataComponents.CUSTOM_DATA, upgrade, data -> {
            CompoundTag tag = data.getCompoundOrEmpty(KEY);
            action.accept(tag);
            // Dropping an empty record makes hasPending false after clear or after a checkpoint of
            // an empty remainder.
            if (tag.isEmpty()) {
                data.remove(KEY);
            } else {
                data.put(KEY, tag);
            }
        });
        save.run();
    }

    /**
     * True whenever anything is stored under the key, including an uncertain marker with no stack.
     */
    public static boolean hasPending(ItemStack upgrade) {
        return upgrade.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().contains(KEY);
    }

    @Override
    public String description() {
        return DeliveryDiagnostics.describe(upgrade, root().getStringOr("stage", "unknown"));
    }

    public boolean hasPending() {
        return hasPending(upgrade);
    }

    public boolean uncertain() {
        return root().getBooleanOr("uncertain", false);
    }

    public ItemStack pending() {
        CompoundTag tag = root();
        if (!tag.contains("stack")) {
            return ItemStack.EMPTY;
        }
        // getOrThrow makes a stack that cannot be decoded throw instead of being treated as empty.
        ItemStack identity = ItemStack.CODEC.parse(RegistryOps.create(NbtOps.INSTANCE, registries), tag.get("stack"))
                .getOrThrow();
        // The count is stored separately; a record without amount falls back to the decoded
        // stack's own count.
        int amount = tag.getIntOr("amount", identity.getCount());
        // A stored amount of zero or less is rejected rather than read as nothing pending.
        if (amount <= 0) {
            throw new IllegalStateException("Invalid persisted item custody quantity");
        }
        return identity.copyWithCount(amount);
    }

    @Override
    public void checkpoint(ItemStack remainder) {
        // The item is encoded with count 1 and the real count goes in amount. Encoding happens
        // before update, so a codec failure throws before anything is written.
        Tag encoded = remainder.isEmpty() ? null : ItemStack.CODEC.encodeStart(
                RegistryOps.create(NbtOps.INSTANCE, registries), remainder.copyWithCount(1)).getOrThrow();
        update(tag -> {
            // A checkpoint records a settled state, so it removes the uncertain flag and stage
            // left by beginDelivery.
            tag.remove("uncertain");
            tag.remove("stage");
            if (encoded == null) {
                tag.remove("stack");
                tag.remove("amount");
            } else {
                tag.put("stack", encoded);
                tag.putInt("amount", remainder.getCount());
            }
        });
    }

    @Override
    public void beginDelivery(String stage) {
        update(tag -> {
            // The record stays uncertain until the next checkpoint or clear.
            tag.putBoolean("uncertain", true);
            tag.putString("stage", stage);
        });
    }

    public void clear() {
        update(tag -> {
            tag.remove("stack");
            tag.remove("amount");
            tag.remove("uncertain");
            tag.remove("stage");
        });
    }
}
