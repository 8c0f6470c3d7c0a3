/*
 * Builds one-line log text naming the backend, dimension and position bound to an upgrade, or a
 * local marker when no link is stored; describe appends the delivery stage.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.world.item.ItemStack;

public final class DeliveryDiagnostics {
    private DeliveryDiagnostics() {
    }

    public static String endpoint(ItemStack upgrade) {
        return EndpointBinding.read(upgrade)
                .map(value -> "backend=" + value.backendId()
                        + ", endpoint=" + value.dimension() + "@" + value.pos().toShortString())
                .orElse("backend=local, endpoint=none");
    }

    public static String describe(ItemStack upgrade, String stage) {
        return endpoint(upgrade) + ", stage=" + stage;
    }
}
