/*
 * Checks on each call whether a player may reach an SCC network antenna at an endpoint, and
 * returns that network's view only when every check passes. The checks cover the player first,
 * then the endpoint's level and block entity, then antenna coverage from the source location, then
 * the network's state, and finally the security right.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import de.scc.calculator.api.SccNetwork;
import de.scc.calculator.network.NetworkAntennaBlockEntity;
import de.scc.calculator.network.NetworkView;
import de.scc.calculator.network.SccSecurity;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;

/// Revalidates SCC security on every operation before exposing network access.
final class SccAccessPolicy {
	private SccAccessPolicy() {
	}

	static Optional<NetworkView> resolve(ServerPlayer player, StorageEndpoint endpoint, SourceLocation source, SccSecurity.Right right) {
		// Dead, spectating or fake players get no access.
		if (source == null || player == null || !player.isAlive() || player.isSpectator() || player instanceof FakePlayer) return Optional.empty();

		ServerLevel endpointLevel = player.level().getServer().getLevel(endpoint.dimension());
		if (endpointLevel == null || !endpointLevel.isLoaded(endpoint.pos()) || !endpointLevel.mayInteract(player, endpoint.pos())) return Optional.empty();
		if (!(endpointLevel.getBlockEntity(endpoint.pos()) instanceof NetworkAntennaBlockEntity antenna) || antenna.isRemoved()) return Optional.empty();
		// Distance from the source to the centre of the block, which is only used when source and
		// endpoint share a dimension.
		double distanceSquared = source.position().distanceToSqr(Vec3.atCenterOf(endpoint.pos()));
		if (!SccCoverage.inRange(antenna.dimensional(), source.dimension().equals(endpoint.dimension()),
			antenna.infinite(), distanceSquared, antenna.range())) return Optional.empty();

		NetworkView view = SccNetwork.at(endpointLevel, endpoint.pos());
		if (!view.online() || !SccNetwork.connected(view)) return Optional.empty();
		// A null right stands for a general query, which succeeds if either PUT or TAKE is
		// allowed.
		boolean allowed = right == null
			? SccSecurity.may(player, view, SccSecurity.Right.PUT) || SccSecurity.may(player, view, SccSecurity.Right.TAKE)
			: SccSecurity.may(player, view, right);
		return allowed ? Optional.of(view) : Optional.empty();
	}
}
