/*
 * Mixin accessor exposing AlchemyUpgradeWrapper's static itemDefinitions list, with remapping off
 * so the names are used as written. Mixin replaces the body when applied, so the AssertionError
 * signals an unapplied mixin.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.mixin;

import java.util.List;

import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyUpgradeWrapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AlchemyUpgradeWrapper.class, remap = false)
public interface AlchemyDefinitionsAccessor {
    @Accessor(value = "itemDefinitions", remap = false)
    static List<AlchemyUpgradeWrapper.AlchemyItemDefinition> sophisticatedBackpackIsAddon$getItemDefinitions() {
        throw new AssertionError("Mixin accessor was not applied");
    }
}
