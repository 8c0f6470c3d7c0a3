/*
 * Builds chat components that name storage backends and endpoints. Backend names use a translation
 * key formed from a fixed prefix plus the backend id, and fall back to the raw id when no
 * translation exists. The short name adds ".short" to that key. endpoint fills the given key with
 * the backend name, the dimension id as text and the x, y and z coordinates. summary and
 * tooltipSummary both fill the linked key with the short name; the tooltip shows the name in green
 * within dark gray text.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class StorageText {
    private StorageText() {
    }

    public static Component backendName(String backendId) {
        return Component.translatableWithFallback("backend.sophisticated_backpacks_digital_storages_expansion."
                + backendId, backendId);
    }

    public static Component endpoint(String translationKey, StorageEndpoint endpoint) {
        return Component.translatable(translationKey,
                backendName(endpoint.backendId()),
                endpoint.dimension().identifier().toString(),
                endpoint.pos().getX(),
                endpoint.pos().getY(),
                endpoint.pos().getZ());
    }

    public static Component summary(StorageEndpoint endpoint) {
        return Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.linked",
                shortBackendName(endpoint.backendId()));
    }

    public static Component tooltipSummary(StorageEndpoint endpoint) {
        return Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.linked",
                shortBackendName(endpoint.backendId()).withStyle(ChatFormatting.GREEN))
                .withStyle(ChatFormatting.DARK_GRAY);
    }

    private static MutableComponent shortBackendName(String backendId) {
        return Component.translatableWithFallback("backend.sophisticated_backpacks_digital_storages_expansion."
                + backendId + ".short", backendId);
    }
}
