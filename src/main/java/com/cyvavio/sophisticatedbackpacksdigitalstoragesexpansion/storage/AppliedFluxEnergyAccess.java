/*
 * Moves FE into or out of an ME storage under the Applied Flux FE key, mapping the simulate flag
 * to AE2's SIMULATE or MODULATE. Both methods return the amount moved, or the amount that would be
 * moved.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.storage.MEStorage;

import com.glodblock.github.appflux.common.me.key.FluxKey;
import com.glodblock.github.appflux.common.me.key.type.EnergyType;

/**
 * Moves FE through an ME storage using the Applied Flux FE key.
 */
final class AppliedFluxEnergyAccess {
    private AppliedFluxEnergyAccess() {
    }

    static long extract(MEStorage storage, long amountFe, boolean simulate, IActionSource source) {
        // Negative results from the storage are clamped to 0, so callers can treat the result as a
        // non-negative amount.
        return Math.max(0L, storage.extract(FluxKey.of(EnergyType.FE), amountFe,
                simulate ? Actionable.SIMULATE : Actionable.MODULATE, source));
    }

    static long insert(MEStorage storage, long amountFe, boolean simulate, IActionSource source) {
        return Math.max(0L, storage.insert(FluxKey.of(EnergyType.FE), amountFe,
                simulate ? Actionable.SIMULATE : Actionable.MODULATE, source));
    }
}
