/*
 * Keeps the remote terminal's sort, sort direction, take destination and two shift-click targets
 * as an immutable record. It is stored as a compound under the remote_terminal key of the upgrade
 * stack's custom data. Changes go through the with methods, which each return a new record, and
 * write stores the result. read returns DEFAULT when the custom data or that compound is missing.
 * Enum values are saved as lower-case names and parsed back after upper-casing, so an empty or
 * unknown name gives that field's default instead of failing.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalViewPlanner;

import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Persistent remote-terminal choices stored in the upgrade item component. */
public record RemoteTerminalSettings(
        TerminalViewPlanner.Sort sort,
        boolean descending,
        Destination destination,
        RemoteTerminalSettings.BackpackShift backpackShift,
        RemoteTerminalSettings.InventoryShift inventoryShift) {
    /**
     * Defaults are: sort by amount descending, takes go to the player, backpack shift goes to the
     * player, and inventory shift goes to the backpack.
     */
    public static final RemoteTerminalSettings DEFAULT = new RemoteTerminalSettings(
            TerminalViewPlanner.Sort.AMOUNT, true, Destination.PLAYER, BackpackShift.PLAYER, InventoryShift.BACKPACK);

    private static final String TAG = "remote_terminal";

    /**
     * Changing the sort also resets descending to the new sort's own default, so the current
     * direction is dropped.
     */
    public RemoteTerminalSettings withSort(final TerminalViewPlanner.Sort value) {
        return new RemoteTerminalSettings(value, value.defaultDescending(), destination, backpackShift, inventoryShift);
    }

    public RemoteTerminalSettings withDescending(final boolean value) {
        return new RemoteTerminalSettings(sort, value, destination, backpackShift, inventoryShift);
    }

    public RemoteTerminalSettings withDestination(final Destination value) {
        return new RemoteTerminalSettings(sort, descending, value, backpackShift, inventoryShift);
    }

    public RemoteTerminalSettings withBackpackShift(final BackpackShift value) {
        return new RemoteTerminalSettings(sort, descending, destination, value, inventoryShift);
    }

    public RemoteTerminalSettings withInventoryShift(final InventoryShift value) {
        return new RemoteTerminalSettings(sort, descending, destination, backpackShift, value);
    }

    public static RemoteTerminalSettings read(final ItemStack upgrade) {
        CustomData data = upgrade.get(DataComponents.CUSTOM_DATA);
        if (data == null)
            return DEFAULT;
        CompoundTag root = data.copyTag();
        return root.getCompound(TAG).map(RemoteTerminalSettings::fromTag).orElse(DEFAULT);
    }

    public static void write(final ItemStack upgrade, final RemoteTerminalSettings settings) {
        // The compound replaces any earlier remote_terminal entry, while other keys in the custom
        // data stay as they were.
        CustomData.update(DataComponents.CUSTOM_DATA, upgrade, tag -> tag.put(TAG, settings.toTag()));
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("sort", sort.name().toLowerCase(Locale.ROOT));
        tag.putBoolean("descending", descending);
        tag.putString("destination", destination.name().toLowerCase(Locale.ROOT));
        tag.putString("backpack_shift", backpackShift.name().toLowerCase(Locale.ROOT));
        tag.putString("inventory_shift", inventoryShift.name().toLowerCase(Locale.ROOT));
        return tag;
    }

    public static RemoteTerminalSettings fromTag(final CompoundTag tag) {
        TerminalViewPlanner.Sort sort = parse(TerminalViewPlanner.Sort.class, tag.getStringOr("sort", ""), DEFAULT.sort());
        // A missing descending flag takes the default of the parsed sort, not DEFAULT's direction.
        boolean descending = tag.getBoolean("descending").orElse(sort.defaultDescending());
        Destination destination = parse(Destination.class, tag.getStringOr("destination", ""), DEFAULT.destination());
        BackpackShift backpackShift =
                parse(BackpackShift.class, tag.getStringOr("backpack_shift", ""), DEFAULT.backpackShift());
        InventoryShift inventoryShift =
                parse(InventoryShift.class, tag.getStringOr("inventory_shift", ""), DEFAULT.inventoryShift());
        return new RemoteTerminalSettings(sort, descending, destination, backpackShift, inventoryShift);
    }

    private static <E extends Enum<E>> E parse(final Class<E> type, final String value, final E fallback) {
        try {
            // "backpack" upper-cases to BACKPACK. A name that matches no constant makes valueOf
            // throw, and the catch returns the fallback.
            return value.isEmpty() ? fallback : Enum.valueOf(type, value.toUpperCase(Locale.ROOT));
        }
        catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }

    public enum Destination {
        PLAYER,
        BACKPACK;

        /**
         * Each next method in these enums flips between their two constants, so repeated calls
         * cycle back to the start.
         */
        public Destination next() {
            return this == PLAYER ? BACKPACK : PLAYER;
        }
    }

    public enum BackpackShift {
        PLAYER,
        NETWORK;

        public BackpackShift next() {
            return this == PLAYER ? NETWORK : PLAYER;
        }
    }

    public enum InventoryShift {
        BACKPACK,
        NETWORK;

        public InventoryShift next() {
            return this == BACKPACK ? NETWORK : BACKPACK;
        }
    }
}
