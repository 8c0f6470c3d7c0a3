/*
 * Reports which booster card, if any, sits in an access point's first internal slot. Inactive
 * access points, and implementations other than WirelessAccessPointBlockEntity, report NONE.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.blockentity.networking.WirelessAccessPointBlockEntity;

import net.minecraft.world.item.Item;

import uk.co.hexeption.aeinfinitybooster.item.DimensionCard;
import uk.co.hexeption.aeinfinitybooster.item.InfinityCard;

/**
 * Keeps optional AE Infinity Booster imports behind the single support check.
 * This class is only used when that mod is installed.
 */
final class AeInfinityBoosterAccess {
    private AeInfinityBoosterAccess() {
    }

    static InfinityBoosterCoverage.Card card(IWirelessAccessPoint accessPoint) {
        if (!accessPoint.isActive() || !(accessPoint instanceof WirelessAccessPointBlockEntity node)) {
            return InfinityBoosterCoverage.Card.NONE;
        }
        try {
            // Slot 0 is the only slot inspected; an empty slot's item matches neither card class
            // and yields NONE.
            Item item = node.getInternalInventory().getStackInSlot(0).getItem();
            if (item instanceof DimensionCard) {
                return InfinityBoosterCoverage.Card.DIMENSION;
            }
            return item instanceof InfinityCard
                    ? InfinityBoosterCoverage.Card.INFINITY
                    : InfinityBoosterCoverage.Card.NONE;
        } catch (LinkageError incompatibleBooster) {
            return InfinityBoosterCoverage.Card.NONE;
        }
    }
}
