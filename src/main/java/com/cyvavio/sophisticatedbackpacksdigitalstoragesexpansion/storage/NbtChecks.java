/*
 * Reports whether a compound tag holds a value under a key with the given type id; a missing key
 * gives false.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Checks whether a tag holds a value of the given type under a key. */
public final class NbtChecks {
    private NbtChecks() {
    }

    public static boolean has(CompoundTag data, String key, int requiredType) {
        Tag value = data.get(key);
        return value != null && value.getId() == requiredType;
    }
}
