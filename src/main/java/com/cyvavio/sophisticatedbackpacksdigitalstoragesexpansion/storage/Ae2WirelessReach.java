/*
 * Decides whether a source location can use a grid through a linked wireless access point. The
 * linked point must be active, with an active node, on a powered grid. It may then cover the
 * source by its native range or by its own booster card. Failing that, and only when AE Infinity
 * Booster is loaded, any boosted access point on the same grid may cover the source by its card
 * alone, without range.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.api.networking.IGrid;
import appeng.api.util.DimensionalBlockPos;
import appeng.blockentity.networking.WirelessAccessPointBlockEntity;

import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * Applies AE2's power and native range rules, and optionally the AE Infinity
 * Booster card's coordinate-free or same-dimension coverage.
 */
final class Ae2WirelessReach {
    /**
     * Read once at class load; a ModList that is not yet available counts as not loaded.
     */
    private static final boolean BOOSTER = ModList.get() != null && ModList.get().isLoaded("aeinfinitybooster");

    private Ae2WirelessReach() {
    }

    static boolean reachable(IWirelessAccessPoint linked, SourceLocation source) {
        if (!linked.isActive() || linked.getActionableNode() == null || !linked.getActionableNode().isActive()) {
            return false;
        }
        IGrid grid = linked.getGrid();
        if (grid == null || !grid.getEnergyService().isNetworkPowered()) {
            return false;
        }

        // The linked point is the only one tested against native range.
        if (covers(linked, card(linked), source, true)) {
            return true;
        }
        if (!BOOSTER) {
            return false;
        }
        // Any boosted access point on the same grid may cover the source.
        for (WirelessAccessPointBlockEntity node : grid.getMachines(WirelessAccessPointBlockEntity.class)) {
            InfinityBoosterCoverage.Card card = card(node);
            // Points without a card are skipped, because with native range off they cannot cover
            // anything.
            if (card != InfinityBoosterCoverage.Card.NONE && covers(node, card, source, false)) {
                return true;
            }
        }
        return false;
    }

    private static InfinityBoosterCoverage.Card card(IWirelessAccessPoint accessPoint) {
        // AeInfinityBoosterAccess is reached only when the mod is loaded, so its booster classes
        // are not touched otherwise.
        return BOOSTER ? AeInfinityBoosterAccess.card(accessPoint) : InfinityBoosterCoverage.Card.NONE;
    }

    private static boolean covers(IWirelessAccessPoint accessPoint, InfinityBoosterCoverage.Card card,
                                  SourceLocation source, boolean nativeRange) {
        DimensionalBlockPos location = accessPoint.getLocation();
        if (location == null || location.getLevel() == null) {
            return false;
        }
        boolean sameDimension = source.dimension().equals(location.getLevel().dimension());
        boolean withinNativeRange = false;
        if (nativeRange) {
            double range = accessPoint.getRange();
            // Compares squared distances to avoid a square root. With range 16, a source 20 blocks
            // from the block centre gives 400 > 256 and is out of range.
            withinNativeRange = source.position().distanceToSqr(Vec3.atCenterOf(location.getPos())) <= range * range;
        }
        return InfinityBoosterCoverage.covers(card, sameDimension, withinNativeRange);
    }
}
