/*
 * Contract for one resolved fluid store. It covers a reachability check, a listing of the fluids
 * and their amounts, and insert and extract pairs, where each simulate call returns an amount in
 * mB and its partner performs the transfer.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * A resolved fluid storage target.
 */
public interface FluidStorageTarget {
    StorageEndpoint endpoint();

    boolean isReachable(ServerPlayer player, SourceLocation source, FluidStorageAccess access);

    List<FluidStorageAmount> getAvailableFluids(ServerPlayer player);

    long simulateInsert(FluidStack stack, ServerPlayer player);

    /**
     * In the Integrated Dynamics target, this returns the part of the stack that did not fit.
     */
    FluidStack insert(FluidStack stack, ServerPlayer player);

    long simulateExtract(FluidStorageKey key, long amountMb, ServerPlayer player);

    FluidStack extract(FluidStorageKey key, long amountMb, ServerPlayer player);
}
