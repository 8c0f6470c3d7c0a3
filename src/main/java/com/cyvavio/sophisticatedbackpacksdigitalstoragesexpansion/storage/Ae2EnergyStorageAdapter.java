/*
 * Adapts an Applied Energistics 2 network, found through a wireless access point at the endpoint
 * position, to the energy target interface in FE. resolve only checks the block entity type. Each
 * operation on the target re-checks that the access point is active and its grid is powered, and
 * returns zero otherwise. Grid power converts between AE and FE through EnergyTransferPlanner,
 * with FE rounded down. The stored-energy variants instead move energy held in grid storage
 * through AppliedFluxEnergyAccess.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.api.networking.IGrid;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.energy.EnergyTransferPlanner;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

/**
 * Applied Energistics 2 energy backend reached through a wireless access point. Grid power is
 * used through {@link IEnergyService} and requires an active, powered grid.
 * <p>
 * When Applied Flux is installed, energy kept in the grid's storage is additionally reachable
 * through {@code AppliedFluxEnergyAccess}; the check on {@code ModList("appflux")} keeps that
 * helper from being touched otherwise.
 */
public final class Ae2EnergyStorageAdapter implements EnergyStorageAdapter {

    /**
     * This is computed once at class load, and a null ModList is treated as Applied Flux being
     * absent.
     */
    private static final boolean APPLIED_FLUX = ModList.get() != null && ModList.get().isLoaded("appflux");

    @Override
    public String backendId() {
        return "ae2";
    }

    @Override
    public Optional<EnergyStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation source) {
        return level.getBlockEntity(endpoint.pos()) instanceof IWirelessAccessPoint accessPoint
                ? Optional.of(new Target(endpoint, accessPoint))
                : Optional.empty();
    }

    private record Target(StorageEndpoint endpoint, IWirelessAccessPoint accessPoint) implements EnergyStorageTarget {

        /**
         * The energy service is returned only when the access point is active, has a grid, and
         * that grid is powered. Every public operation goes through this gate, so an unpowered
         * grid reads as empty and refuses all transfers.
         */
        private Optional<IEnergyService> energy() {
            IGrid grid = accessPoint.getGrid();
            return accessPoint.isActive() && grid != null && grid.getEnergyService().isNetworkPowered()
                    ? Optional.of(grid.getEnergyService())
                    : Optional.empty();
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation source) {
            return Ae2WirelessReach.reachable(accessPoint, source);
        }

        @Override
        public long stored(ServerPlayer player) {
            // Stored and maximum AE are doubled and floored to FE.
            return energy().map(service -> EnergyTransferPlanner.aeToFe(service.getStoredPower())).orElse(0L);
        }

        @Override
        public long capacity(ServerPlayer player) {
            return energy().map(service -> EnergyTransferPlanner.aeToFe(service.getMaxStoredPower())).orElse(0L);
        }

        @Override
        public long extract(long amountFe, boolean simulate, ServerPlayer player) {
            if (amountFe <= 0L) {
                return 0L;
            }
            // The request is converted to amountFe / 2 AE with PowerMultiplier.ONE, and the
            // returned AE is converted back and capped at the request. For example, 101 FE asks
            // for 50.5 AE and yields at most 101 FE.
            return energy()
                    .map(service -> service.extractAEPower(
                            EnergyTransferPlanner.feToAe(amountFe),
                            simulate ? Actionable.SIMULATE : Actionable.MODULATE,
                            PowerMultiplier.ONE))
                    .map(EnergyTransferPlanner::aeToFe)
                    .map(fe -> Math.min(fe, amountFe))
                    .orElse(0L);
        }

        @Override
        public long insert(long amountFe, boolean simulate, ServerPlayer player) {
            if (amountFe <= 0L) {
                return 0L;
            }
            return energy().map(service -> {
                double ae = EnergyTransferPlanner.feToAe(amountFe);
                // injectPower returns the AE it could not take, so the accepted amount is offered
                // minus rejected. For example, 10 FE offers 5 AE; if 1.5 AE is rejected, 3.5 AE
                // was taken, which is 7 FE.
                double rejected = service.injectPower(ae, simulate ? Actionable.SIMULATE : Actionable.MODULATE);
                return Math.min(amountFe, EnergyTransferPlanner.aeToFe(Math.max(0.0D, ae - rejected)));
            }).orElse(0L);
        }

        @Override
        public long extractStored(long amountFe, boolean simulate, ServerPlayer player) {
            // Passing the same powered-grid gate as grid power also means accessPoint.getGrid()
            // below is non-null.
            if (!APPLIED_FLUX || amountFe <= 0L || energy().isEmpty()) {
                return 0L;
            }
            // The helper's result is capped at the requested FE, and the move is attributed to the
            // player acting through this access point.
            return Math.min(amountFe, AppliedFluxEnergyAccess.extract(
                    accessPoint.getGrid().getStorageService().getInventory(), amountFe, simulate, actionSource(player)));
        }

        @Override
        public long insertStored(long amountFe, boolean simulate, ServerPlayer player) {
            if (!APPLIED_FLUX || amountFe <= 0L || energy().isEmpty()) {
                return 0L;
            }
            return Math.min(amountFe, AppliedFluxEnergyAccess.insert(
                    accessPoint.getGrid().getStorageService().getInventory(), amountFe, simulate, actionSource(player)));
        }

        private IActionSource actionSource(ServerPlayer player) {
            return IActionSource.ofPlayer(player, accessPoint);
        }
    }
}
