/*
 * Adapts a Refined Storage controller into a FluidStorageTarget so that backpack upgrades can
 * list, insert and extract fluids on its network. resolve wraps the controller found at the
 * endpoint. Each Target method then looks up the controller's network and storage component again
 * on every call, so nothing is cached between calls. isReachable combines the network's security
 * permission for the requested access with a range check by the network's player validators.
 * Insertion and extraction run with Action.SIMULATE or Action.EXECUTE and are attributed to the
 * acting player.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.node.GraphNetworkComponent;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.common.api.security.PlatformSecurityNetworkComponent;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemPlayerValidator;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.common.security.BuiltinPermission;
import com.refinedmods.refinedstorage.common.support.resource.FluidResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.fluids.FluidStack;

public final class RefinedStorageFluidStorageAdapter implements FluidStorageAdapter {
	public static final String BACKEND_ID = "refinedstorage";

	@Override
	public String backendId() {
		return BACKEND_ID;
	}

	@Override
	public Optional<FluidStorageTarget> resolve(ServerLevel level, StorageEndpoint endpoint) {
		return level.getBlockEntity(endpoint.pos()) instanceof ControllerBlockEntity controller ? Optional.of(new Target(endpoint, controller)) : Optional.empty();
	}

	/**
	 * Holds only the endpoint and the controller and fetches the network per call. If the
	 * controller has no network, listings come back empty and transfers move nothing.
	 */
	private record Target(StorageEndpoint endpoint, ControllerBlockEntity controller) implements FluidStorageTarget {
		/**
		 * Empty when the controller has no network, which lets callers fall back to zero or empty
		 * results through orElse.
		 */
		private Optional<StorageNetworkComponent> storage() {
			return Optional.ofNullable(controller.getNetworkForItem()).map(network -> network.getComponent(StorageNetworkComponent.class));
		}

		@Override
		public boolean isReachable(ServerPlayer player, SourceLocation source, FluidStorageAccess access) {
			Network network = controller.getNetworkForItem();
			StorageNetworkComponent storage = network == null ? null : network.getComponent(StorageNetworkComponent.class);
			if (storage == null) return false;
			PlatformSecurityNetworkComponent security = network.getComponent(PlatformSecurityNetworkComponent.class);
			// Maps the requested access to the matching built-in permission, so a listing only
			// needs OPEN.
			var permission = switch (access) {
				case QUERY -> BuiltinPermission.OPEN;
				case INSERT -> BuiltinPermission.INSERT;
				case EXTRACT -> BuiltinPermission.EXTRACT;
			};
			// A network without a security component is treated as unrestricted.
			if (security != null && !security.isAllowed(permission, player)) return false;
			GraphNetworkComponent graph = network.getComponent(GraphNetworkComponent.class);
			if (graph == null) return false;
			NetworkItemPlayerValidator.PlayerCoordinates coordinates =
				new NetworkItemPlayerValidator.PlayerCoordinates(source.dimension(), source.position());
			// The target is reachable if any player validator in the network graph accepts the
			// source dimension and position.
			return graph.getContainers(NetworkItemPlayerValidator.class).stream()
				.anyMatch(validator -> validator.isValid(coordinates));
		}

		@Override
		public List<FluidStorageAmount> getAvailableFluids(ServerPlayer player) {
			List<FluidStorageAmount> result = new ArrayList<>();
			storage().ifPresent(storage -> storage.getAll().forEach(entry -> {
				// Keeps fluid entries with a positive amount and skips every other resource kind
				// held in the same storage.
				if (entry.resource() instanceof FluidResource resource && entry.amount() > 0) {
					// A one-unit stack carrying the resource's components serves only as the key,
					// while the real amount travels separately as a long.
					FluidStack stack = new FluidStack(resource.fluid(), 1);
					stack.applyComponents(resource.components());
					result.add(new FluidStorageAmount(FluidStorageKey.of(stack), entry.amount()));
				}
			}));
			return List.copyOf(result);
		}

		@Override
		public long simulateInsert(FluidStack stack, ServerPlayer player) {
			if (stack.isEmpty()) return 0L;
			// Returns the amount the network would accept, or 0 when there is no network.
			return storage().map(storage -> storage.insert(resource(stack), stack.getAmount(), Action.SIMULATE, actor(player))).orElse(0L);
		}

		@Override
		public FluidStack insert(FluidStack stack, ServerPlayer player) {
			if (stack.isEmpty()) return FluidStack.EMPTY;
			long accepted = storage().map(storage -> storage.insert(resource(stack), stack.getAmount(), Action.EXECUTE, actor(player))).orElse(0L);
			// The caller gets back what the network did not take.
			return remainder(stack, accepted);
		}

		@Override
		public long simulateExtract(FluidStorageKey key, long amount, ServerPlayer player) {
			if (amount <= 0L) return 0L;
			return storage().map(storage -> storage.extract(resource(key), amount, Action.SIMULATE, actor(player))).orElse(0L);
		}

		@Override
		public FluidStack extract(FluidStorageKey key, long amount, ServerPlayer player) {
			if (amount <= 0L) return FluidStack.EMPTY;
			long extracted = storage().map(storage -> storage.extract(resource(key), amount, Action.EXECUTE, actor(player))).orElse(0L);
			// Clamps the extracted long into the range 0 to Integer.MAX_VALUE because FluidStack
			// amounts are ints.
			return key.toStack((int) Math.min(Math.max(0L, extracted), Integer.MAX_VALUE));
		}

		private static FluidResource resource(FluidStack stack) {
			return new FluidResource(stack.getFluid(), stack.getComponentsPatch());
		}

		private static FluidResource resource(FluidStorageKey key) {
			return new FluidResource(key.fluid(), key.components());
		}

		private static Actor actor(ServerPlayer player) {
			// Attributes the operation to the player's profile name.
			return () -> player.getGameProfile().name();
		}

		private static FluidStack remainder(FluidStack offered, long accepted) {
			FluidStack remainder = offered.copy();
			// For example, 1000 offered with 400 accepted leaves 600. An accepted amount above the
			// offer, say 1500, is capped at the offer, so the remainder becomes 0 and EMPTY is
			// returned.
			remainder.setAmount(offered.getAmount() - (int) Math.min(offered.getAmount(), Math.max(0L, accepted)));
			return remainder.isEmpty() ? FluidStack.EMPTY : remainder;
		}
	}
}
