/*
 * Sets up a Refined Storage controller in a test world, with storage, energy and graph components
 * on its network, and keeps an endpoint for the controller's position so that tests can bind
 * upgrades to it. The fluid and item helpers read and fill the storage component directly, without
 * going through any upgrade. A test can therefore seed the network, run an upgrade, and then check
 * how much moved.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.energy.EnergyNetworkComponent;
import com.refinedmods.refinedstorage.api.network.node.GraphNetworkComponent;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemPlayerValidator;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.common.support.resource.FluidResource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/** A Refined Storage controller in a TestWorld whose network holds resources (items, fluids) and energy, reachable from anywhere. */
public final class RefinedStorageNetwork {
	/**
	 * Public so that tests can also query or change the components directly, beyond what the
	 * helpers cover.
	 */
	public final StorageNetworkComponent storage;
	public final EnergyNetworkComponent energy;
	private final StorageEndpoint endpoint;

	public RefinedStorageNetwork(TestWorld world, BlockPos pos, long storageCapacity, long energyCapacity, long energyStored) {
		storage = new StorageNetworkComponent(storageCapacity);
		energy = new EnergyNetworkComponent(energyCapacity, energyStored);
		GraphNetworkComponent graph = new GraphNetworkComponent();
		// The player validator accepts every coordinate it is asked about, so no position check
		// turns a test's player away.
		graph.addContainer((NetworkItemPlayerValidator) coordinates -> true);
		Network network = new Network();
		network.addComponent(StorageNetworkComponent.class, storage);
		network.addComponent(EnergyNetworkComponent.class, energy);
		network.addComponent(GraphNetworkComponent.class, graph);
		// The controller block entity is placed with an air block state; it only has to be present
		// in the level at this position.
		ControllerBlockEntity controller = new ControllerBlockEntity(pos, BlockState.AIR);
		controller.setNetwork(network);
		world.level.setBlockEntity(controller);
		// The endpoint pairs the "refinedstorage" id with this level's dimension and the same
		// position where the controller was placed; link writes exactly this endpoint into an
		// upgrade.
		endpoint = new StorageEndpoint("refinedstorage", world.level.dimension(), pos);
	}

	/** Binds the upgrade to this controller, as linking it by right-click does. */
	public ItemStack link(ItemStack upgrade) {
		EndpointBinding.write(upgrade, endpoint);
		return upgrade;
	}

	/**
	 * Counts only the fluid with an empty component patch, so the same fluid stored with
	 * components is not included.
	 */
	public long fluid(Fluid fluid) {
		return storage.get(new FluidResource(fluid, DataComponentPatch.EMPTY));
	}

	public void store(Fluid fluid, long amount) {
		// EXECUTE applies the insert immediately rather than simulating it, and the actor is named
		// "test".
		storage.insert(new FluidResource(fluid, DataComponentPatch.EMPTY), amount,
				com.refinedmods.refinedstorage.api.core.Action.EXECUTE, () -> "test");
	}

	/** How many items like the given stack (same item and components) the network holds. */
	public long items(ItemStack like) {
		return storage.get(com.refinedmods.refinedstorage.common.support.resource.ItemResource.ofItemStack(like));
	}

	public void store(ItemStack stack) {
		// Inserts the whole stack count as one resource, keyed by the stack's item and components.
		storage.insert(com.refinedmods.refinedstorage.common.support.resource.ItemResource.ofItemStack(stack), stack.getCount(),
				com.refinedmods.refinedstorage.api.core.Action.EXECUTE, () -> "test");
	}
}
