/*
 * A Mixin accessor interface exposing two static fields of MagnetUpgradeWrapper; at runtime Mixin
 * replaces these bodies with reads of those fields. The accessors are static because the fields
 * they read are static.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import java.util.Set;

import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.IMagnetPreventionChecker;
import net.p3pp3rf1y.sophisticatedcore.upgrades.magnet.MagnetUpgradeWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Static accessors for the magnet wrapper's shared tick time and prevention checkers.
 */
@Mixin(MagnetUpgradeWrapper.class)
public interface MagnetUpgradeWrapperAccessor {
    @Accessor("nextTickTime")
    static long sophisticatedBackpackIsAddon$getNextTickTime() {
        // This body runs only if the accessor was not applied; throwing makes that visible instead
        // of returning a default value.
        throw new AssertionError("Mixin accessor is applied at runtime");
    }

    @Accessor("magnetCheckers")
    static Set<IMagnetPreventionChecker> sophisticatedBackpackIsAddon$getMagnetCheckers() {
        throw new AssertionError("Mixin accessor is applied at runtime");
    }
}
