/*
 * Adapts an Applied Energistics 2 network, reached through a wireless access point at the endpoint
 * position, to the fluid target interface. Each operation first obtains the grid's ME inventory,
 * which is offered only while the access point is active and the grid is powered. Otherwise
 * listings are empty and transfers move nothing. Fluids are identified by a one-unit stack of the
 * fluid, amounts pass to and from the ME inventory unconverted, and each transfer is attributed to
 * the player through the access point.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import appeng.api.config.Actionable;
import appeng.api.implementations.blockentities.IWirelessAccessPoint;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.fluids.FluidStack;

/** Applied Energistics 2 fluid backend. */
public final class Ae2FluidStorageAdapter implements FluidStorageAdapter {

    /**
     * This is the same id string that the energy adapter reports.
     */
    public static final String BACKEND_ID = "ae2";

    @Override
    public String backendId() {
        return BACKEND_ID;
    }

    @Override
    public Optional<FluidStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint) {
        return level.getBlockEntity(endpoint.pos()) instanceof IWirelessAccessPoint accessPoint
                ? Optional.of(new Target(endpoint, accessPoint))
                : Optional.empty();
    }

    private record Target(StorageEndpoint endpoint, IWirelessAccessPoint accessPoint) implements FluidStorageTarget {
        /**
         * This is the same gate as the energy adapter: an inactive access point, a missing grid or
         * an unpowered grid yields no storage.
         */
        private Optional<MEStorage> storage() {
            IGrid grid = accessPoint.getGrid();
            return accessPoint.isActive() && grid != null && grid.getEnergyService().isNetworkPowered()
                    ? Optional.of(grid.getStorageService().getInventory()) : Optional.empty();
        }

        @Override
        public boolean isReachable(ServerPlayer player, SourceLocation source, FluidStorageAccess access) {
            return Ae2WirelessReach.reachable(accessPoint, source);
        }

        @Override
        public List<FluidStorageAmount> getAvailableFluids(ServerPlayer player) {
            List<FluidStorageAmount> result = new ArrayList<>();
            storage().ifPresent(meStorage -> {
                // Every available stack is scanned, and only fluid keys with a positive amount are
                // kept; the returned list is an immutable copy.
                KeyCounter available = meStorage.getAvailableStacks();
                for (AEKey key : available.keySet()) {
                    long amount = available.get(key);
                    if (key instanceof AEFluidKey fluidKey && amount > 0L) {
                        // The key is built from a one-unit stack, while the full amount travels
                        // separately in FluidStorageAmount.
                        result.add(new FluidStorageAmount(FluidStorageKey.of(fluidKey.toStack(1)), amount));
                    }
                }
            });
            return List.copyOf(result);
        }

        @Override
        public long simulateInsert(FluidStack stack, ServerPlayer player) {
            if (stack.isEmpty()) return 0L;
            // This reports how much the inventory would accept without changing it, and gives 0
            // for an empty stack or an unavailable grid.
            return storage().map(meStorage -> meStorage.insert(AEFluidKey.of(stack), stack.getAmount(),
                    Actionable.SIMULATE, actionSource(player))).orElse(0L);
        }

        @Override
        public FluidStack insert(FluidStack stack, ServerPlayer player) {
            if (stack.isEmpty()) return FluidStack.EMPTY;
            long accepted = storage().map(meStorage -> meStorage.insert(AEFluidKey.of(stack), stack.getAmount(),
                    Actionable.MODULATE, actionSource(player))).orElse(0L);
            // The accepted amount is turned into whatever is left of the offered stack.
            return remainder(stack, accepted);
        }

        @Override
        public long simulateExtract(FluidStorageKey key, long amountMb, ServerPlayer player) {
            if (amountMb <= 0L) return 0L;
            return storage().map(meStorage -> meStorage.extract(keyFor(key), amountMb,
                    Actionable.SIMULATE, actionSource(player))).orElse(0L);
        }

        @Override
        public FluidStack extract(FluidStorageKey key, long amountMb, ServerPlayer player) {
            if (amountMb <= 0L) return FluidStack.EMPTY;
            long extracted = storage().map(meStorage -> meStorage.extract(keyFor(key), amountMb,
                    Actionable.MODULATE, actionSource(player))).orElse(0L);
            // The long amount is clamped into int range for the FluidStack; when nothing is
            // extracted, 0 is passed to key.toStack.
            return key.toStack((int) Math.min(Math.max(0L, extracted), Integer.MAX_VALUE));
        }

        private AEFluidKey keyFor(FluidStorageKey key) {
            // This uses the same one-unit key form as the listing, so listed keys match extraction
            // keys.
            return AEFluidKey.of(key.toStack(1));
        }

        private IActionSource actionSource(ServerPlayer player) {
            return IActionSource.ofPlayer(player, accessPoint);
        }

        private static FluidStack remainder(FluidStack offered, long accepted) {
            FluidStack remainder = offered.copy();
            // Accepted is clamped to between 0 and the offered amount before subtracting, so the
            // min result fits an int. For example, 1000 offered and 1500 accepted leaves 0, and
            // EMPTY is returned.
            remainder.setAmount(offered.getAmount() - (int) Math.min(offered.getAmount(), Math.max(0L, accepted)));
            return remainder.isEmpty() ? FluidStack.EMPTY : remainder;
        }
    }
}
