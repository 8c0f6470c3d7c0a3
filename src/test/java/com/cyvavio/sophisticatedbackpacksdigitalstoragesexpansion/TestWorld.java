/*
 * Gives each test a server, an overworld level with an empty registry access, and a player
 * standing in that level. The static block adds the listed mod ids to the mod list once, when the
 * class loads, so in every test those mods read as loaded.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

/** The loader's and the game's part for tests: the storage mods loaded, a server with one level and a player in it. */
public final class TestWorld {
	static {
		// This runs once per class load, not once per TestWorld, so creating several worlds does
		// not add the containers again.
		for (String modId : List.of("scc", "ae2", "refinedstorage", "toms_storage", "integrateddynamics", "integratedtunnels"))
			ModList.get().add(new ModContainer(modId, modId));
	}

	public final MinecraftServer server = new MinecraftServer();
	public final ServerLevel level = new ServerLevel(server,
			ResourceKey.create(Registries.DIMENSION, Identifier.fromNamespaceAndPath("minecraft", "overworld")), new RegistryAccess() {});
	/**
	 * A random UUID keeps the player of each TestWorld distinct from the others.
	 */
	public final ServerPlayer player = new ServerPlayer(level, new Player.GameProfile(UUID.randomUUID(), "tester"));

	public TestWorld() {
		// The level is added to the server, then the player to the level, and only then is the
		// player positioned. atCenterOf turns block (0, 64, 0) into (0.5, 64.5, 0.5).
		server.addLevel(level);
		level.addFreshEntity(player);
		player.setPos(Vec3.atCenterOf(new BlockPos(0, 64, 0)));
	}
}
