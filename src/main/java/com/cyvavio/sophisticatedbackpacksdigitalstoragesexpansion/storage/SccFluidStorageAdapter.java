/*
 * Exposes an SCC network antenna as a FluidStorageTarget. resolve only checks that an antenna sits
 * at a loaded endpoint. Every Target operation then goes through SccAccessPolicy with the stored
 * source and the right it needs: PUT for insertion, TAKE for listing and extraction. Fluids with
 * data components are refused because the network is addressed by bare Fluid, and each listing
 * entry or extraction drains at most 1000 units.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import de.scc.calculator.api.SccNetwork;
import de.scc.calculator.network.NetworkAntennaBlockEntity;
import de.scc.calculator.network.NetworkView;
import de.scc.calculator.network.SccSecurity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class SccFluidStorageAdapter implements FluidStorageAdapter {
	@Override
	public String backendId() {
		return "scc";
	}

	@Override
	public Optional<FluidStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint) {
		// Resolves without a source location. SccAccessPolicy rejects a null source, so such a
		// target grants no access.
		return resolve(level, endpoint, null);
	}

	@Override
	public Optional<FluidStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint, SourceLocation source) {
		return level.isLoaded(endpoint.pos()) && level.getBlockEntity(endpoint.pos()) instanceof NetworkAntennaBlockEntity
			? Optional.of(new Target(endpoint, source)) : Optional.empty();
	}

	private record Target(StorageEndpoint endpoint, SourceLocation source) implements FluidStorageTarget {
		private Optional<NetworkView> view(ServerPlayer player, SccSecurity.Right right) {
			return SccAccessPolicy.resolve(player, endpoint, source, right);
		}

		@Override
		public boolean isReachable(ServerPlayer player, SourceLocation accessSource, FluidStorageAccess access) {
			// Checks the caller's access source rather than the one stored in the target.
			return SccAccessPolicy.resolve(player, endpoint, accessSource,
				access == FluidStorageAccess.INSERT ? SccSecurity.Right.PUT : SccSecurity.Right.TAKE).isPresent();
		}

		@Override
		public List<FluidStorageAmount> getAvailableFluids(ServerPlayer player) {
			Optional<NetworkView> resolved = view(player, SccSecurity.Right.TAKE);
			if (resolved.isEmpty()) return List.of();
			NetworkView view = resolved.get();
			List<FluidStorageAmount> result = new ArrayList<>();
			for (Fluid fluid : view.fluidContents().keySet()) {
				// The listed amount is a simulated drain capped at 1000, not the full stored
				// quantity, and fluids that would yield nothing are left out.
				int simulated = SccNetwork.drainFluid(view, fluid, 1000, true);
				if (simulated > 0) result.add(new FluidStorageAmount(FluidStorageKey.of(new FluidStack(fluid, 1)), simulated));
			}
			return List.copyOf(result);
		}

		@Override
		public long simulateInsert(FluidStack stack, ServerPlayer player) {
			if (stack.isEmpty() || !stack.getComponentsPatch().isEmpty()) return 0L;
			// The accepted amount is the offer minus the simulated leftover, so 1000 offered with
			// 250 left gives 750. Without access the leftover is the stack itself, which gives 0.
			return stack.getAmount() - view(player, SccSecurity.Right.PUT)
				.map(view -> SccNetwork.insertFluid(view, stack.copy(), true))
				.orElse(stack)
				.getAmount();
		}

		@Override
		public FluidStack insert(FluidStack stack, ServerPlayer player) {
			// Returns the leftover, and stacks with components or without PUT access come back
			// whole as copies.
			if (!stack.getComponentsPatch().isEmpty()) return stack.copy();
			return view(player, SccSecurity.Right.PUT)
				.map(view -> SccNetwork.insertFluid(view, stack.copy(), false))
				.orElseGet(stack::copy);
		}

		@Override
		public long simulateExtract(FluidStorageKey key, long amount, ServerPlayer player) {
			if (!key.components().isEmpty() || amount <= 0) return 0L;
			// Drains at most 1000 per call, so a request for 5000 reports at most 1000.
			return view(player, SccSecurity.Right.TAKE)
				.map(view -> SccNetwork.drainFluid(view, key.fluid(), (int) Math.min(1000L, amount), true))
				.orElse(0);
		}

		@Override
		public FluidStack extract(FluidStorageKey key, long amount, ServerPlayer player) {
			if (!key.components().isEmpty() || amount <= 0) return FluidStack.EMPTY;
			int extracted = view(player, SccSecurity.Right.TAKE)
				.map(view -> SccNetwork.drainFluid(view, key.fluid(), (int) Math.min(1000L, amount), false))
				.orElse(0);
			return key.toStack(extracted);
		}
	}
}
