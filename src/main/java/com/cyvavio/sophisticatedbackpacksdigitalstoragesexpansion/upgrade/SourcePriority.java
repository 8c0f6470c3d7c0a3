/*
 * Two-value setting choosing which storage is tried first, with lowercase serialized names for
 * saving; next() flips between the two values.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.util.StringRepresentable;

/**
 * Controls whether network storage or local backpack storage is used first.
 */
public enum SourcePriority implements StringRepresentable {
    NETWORK_FIRST("network_first"),
    BACKPACK_FIRST("backpack_first");

    private final String serializedName;

    SourcePriority(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }

    /**
     * Calling this repeatedly alternates: NETWORK_FIRST gives BACKPACK_FIRST, which gives
     * NETWORK_FIRST again.
     */
    public SourcePriority next() {
        return this == NETWORK_FIRST ? BACKPACK_FIRST : NETWORK_FIRST;
    }
}
