package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.node.GraphNetworkComponent;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemPlayerValidator;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

class EndpointLinkTest {
	private final TestWorld world = new TestWorld();
	private final ItemStack upgrade = new ItemStack(new RemotePumpUpgradeItem(new Item.Properties()));

	private void rightClick(BlockPos pos) {
		world.player.setShiftKeyDown(true);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, upgrade);
		EndpointLinkHandler.onRightClickBlock(new PlayerInteractEvent.RightClickBlock(world.player, world.level, InteractionHand.MAIN_HAND, pos));
	}

	@Test
	void linkingARefinedStorageControllerReachesWhatItsNetworkHolds() {
		BlockPos pos = new BlockPos(3, 64, 0);
		StorageNetworkComponent storage = new StorageNetworkComponent(1000);
		storage.insert(ItemResource.ofItemStack(new ItemStack(Items.COAL)), 40, Action.EXECUTE, null);
		GraphNetworkComponent graph = new GraphNetworkComponent();
		graph.addContainer((NetworkItemPlayerValidator) coordinates -> coordinates.position().distanceToSqr(Vec3.atCenterOf(pos)) < 64 * 64);
		Network network = new Network();
		network.addComponent(StorageNetworkComponent.class, storage);
		network.addComponent(GraphNetworkComponent.class, graph);
		ControllerBlockEntity controller = new ControllerBlockEntity(pos, BlockState.AIR);
		controller.setNetwork(network);
		world.level.setBlockEntity(controller);

		rightClick(new BlockPos(9, 64, 9));
		assertFalse(EndpointBinding.read(upgrade).isPresent());

		rightClick(pos);
		assertEquals("refinedstorage", EndpointBinding.read(upgrade).orElseThrow().backendId());
		StorageTarget target = StorageAdapterRegistry.connect(world.player, EndpointBinding.read(upgrade),
				SourceLocation.carriedBy(world.player), StorageOperation.EXTRACT).target().orElseThrow();
		assertEquals(40, target.getAvailableItemAmounts(world.player).get(0).amount());
		assertEquals(15, target.extract(new ItemStack(Items.COAL), 15, world.player).getCount());
		assertEquals(25, storage.get(ItemResource.ofItemStack(new ItemStack(Items.COAL))));
		assertTrue(target.canAccess(world.player, SourceLocation.carriedBy(world.player), StorageOperation.INSERT));
	}
}
