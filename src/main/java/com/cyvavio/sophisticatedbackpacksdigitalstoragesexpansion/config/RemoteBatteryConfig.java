/*
 * Builds a NeoForge config spec holding a single bounded setting in the remoteBattery section and
 * exposes it through a static accessor. The accessor falls back to the default value whenever the
 * spec is not loaded.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.config;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.energy.EnergyTransferPlanner;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Remote Battery tuning.
 */
public final class RemoteBatteryConfig {

    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.DoubleValue NETWORK_RESERVE_RATIO;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("remoteBattery");
        // The accepted range is 0.0 to 1.0, and 0.2 is the value used when the file gives none.
        NETWORK_RESERVE_RATIO = builder
                .comment(
                        "Fraction of a linked network's own power capacity that Remote Battery never drains "
                                + "(anti-blackout floor). Energy kept in network storage (FE cells, Integrated "
                                + "Dynamics batteries) has no reserve."
                )
                .defineInRange("networkReserveRatio", EnergyTransferPlanner.DEFAULT_NETWORK_RESERVE_RATIO, 0.0, 1.0);
        builder.pop();
        SPEC = builder.build();
    }

    private RemoteBatteryConfig() {
    }

    public static double networkReserveRatio() {
        // isLoaded guards the read, so until the spec is loaded this returns the same default the
        // spec declares.
        return SPEC.isLoaded() ? NETWORK_RESERVE_RATIO.get() : EnergyTransferPlanner.DEFAULT_NETWORK_RESERVE_RATIO;
    }
}
