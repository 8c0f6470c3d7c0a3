/*
 * Tests linking the remote pump upgrade to a storage block by sneak right-click, for five storage
 * systems, for a block that is not storage and for an access point out of range. Each
 * StorageSystem placer builds one system's network holding 40 coal and sets its block at a
 * position. rightClick passes the event to EndpointLinkHandler, which records an EndpointBinding
 * on the upgrade stack. StorageAdapterRegistry.connect then turns that binding into a
 * StorageTarget. The test checks that extracting through the target lowers the amount the network
 * itself reports.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.function.LongSupplier;
import java.util.stream.Stream;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StoredItemAmount;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import com.tom.storagemod.block.AbstractStorageTerminalBlock;
import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.inventory.ItemStorageAccess;
import com.tom.storagemod.inventory.StoredItemStack;
import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.blockentity.networking.WirelessAccessPointBlockEntity;
import appeng.me.Grid;
import de.scc.calculator.calc.StackKey;
import de.scc.calculator.network.NetworkAntennaBlockEntity;
import de.scc.calculator.network.NetworkView;
import org.cyclops.commoncapabilities.api.ingredient.IngredientComponent;
import org.cyclops.cyclopscore.datastructure.DimPos;
import org.cyclops.integrateddynamics.api.part.PartPos;
import org.cyclops.integrateddynamics.blockentity.BlockEntityMultipartTicking;
import org.cyclops.integrateddynamics.core.network.Network;
import org.cyclops.integrateddynamics.core.network.PartNetworkElement;
import org.cyclops.integrateddynamics.core.network.PositionedAddonsNetworkIngredients;
import org.cyclops.integrateddynamics.part.PartTypeConnectorOmniDirectional;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

class EndpointLinkTest {
	/**
	 * Prefix of the translation keys for messages shown to the player; each test appends the last
	 * part of the key.
	 */
	private static final String MESSAGE = "message.sophisticated_backpacks_digital_storages_expansion.";
	private static final BlockPos POS = new BlockPos(3, 64, 0);
	/**
	 * world and upgrade are instance fields, so under JUnit's default per-method instance each
	 * test starts with its own world and an unlinked upgrade stack.
	 */
	private final TestWorld world = new TestWorld();
	private final ItemStack upgrade = new ItemStack(new RemotePumpUpgradeItem(new Item.Properties()));

	/** Places a storage system's block whose network holds 40 coal; the result reads the coal the network still holds. */
	private interface StorageSystem {
		LongSupplier place(TestWorld world, BlockPos pos);
	}

	/**
	 * Pairs each backend id with its placer. The id is what the binding must record after that
	 * system's block is linked.
	 */
	static Stream<Arguments> systems() {
		return Stream.of(
				Arguments.of("ae2", (StorageSystem) EndpointLinkTest::appliedEnergistics),
				Arguments.of("refinedstorage", (StorageSystem) EndpointLinkTest::refinedStorage),
				Arguments.of("integrateddynamics", (StorageSystem) EndpointLinkTest::integratedDynamics),
				Arguments.of("toms_storage", (StorageSystem) EndpointLinkTest::tomsStorage),
				Arguments.of("scc", (StorageSystem) EndpointLinkTest::scc));
	}

	private static ItemStack coal(int count) {
		return new ItemStack(Items.COAL, count);
	}

	private static LongSupplier appliedEnergistics(TestWorld world, BlockPos pos) {
		Grid grid = new Grid(1000, 100);
		grid.injectPower(100, Actionable.MODULATE);
		// MODULATE makes the insert real rather than simulated, so the grid starts with 40 coal.
		grid.insert(AEItemKey.of(coal(1)), 40, Actionable.MODULATE, null);
		WirelessAccessPointBlockEntity accessPoint = new WirelessAccessPointBlockEntity(pos, BlockState.AIR);
		// The access point is the block that gets linked; it reaches the coal only through the
		// grid it joins.
		accessPoint.joinGrid(grid);
		world.level.setBlockEntity(accessPoint);
		// Reads the grid's own coal stock, so the value reflects any extraction made through the
		// link.
		return () -> grid.getAvailableStacks().get(AEItemKey.of(coal(1)));
	}

	private static LongSupplier refinedStorage(TestWorld world, BlockPos pos) {
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, pos, 1000, 0, 0);
		// Action.EXECUTE stores the 40 coal for real. The reader below asks the same storage again
		// later.
		network.storage.insert(ItemResource.ofItemStack(coal(1)), 40, Action.EXECUTE, null);
		return () -> network.storage.get(ItemResource.ofItemStack(coal(1)));
	}

	/** A cable with an omnidirectional connector on top, on a network whose item storage (a chest east of it) holds the coal. */
	private static LongSupplier integratedDynamics(TestWorld world, BlockPos pos) {
		PositionedAddonsNetworkIngredients<ItemStack, Integer> items = new PositionedAddonsNetworkIngredients<>(IngredientComponent.ITEMSTACK);
		// The chest is one block east of the cable and is addressed from its west face, the face
		// toward the cable.
		PartPos chest = PartPos.of(world.level, pos.relative(Direction.EAST), Direction.WEST);
		items.addPosition(chest, 0, 1000);
		items.insertAt(chest, coal(40), null);
		PartTypeConnectorOmniDirectional connector = new PartTypeConnectorOmniDirectional();
		PartTypeConnectorOmniDirectional.State state = new PartTypeConnectorOmniDirectional.State();
		state.setEnabled(true);
		state.setGroupId(1);
		// LOADED_GROUPS is a static field, so this group 1 entry at the connector's position stays
		// for later tests in the same JVM unless something removes it.
		PartTypeConnectorOmniDirectional.LOADED_GROUPS.addPosition(1, PartPos.of(world.level, pos, Direction.UP));
		Network network = new Network();
		network.addIngredientNetwork(IngredientComponent.ITEMSTACK, items);
		network.addNetworkElement(new PartNetworkElement<>(connector, new DimPos(world.level.dimension(), pos), Direction.UP, 0));
		network.initialize();
		BlockEntityMultipartTicking cable = new BlockEntityMultipartTicking(pos, BlockState.AIR);
		cable.setPart(Direction.UP, connector, state);
		cable.setNetwork(network);
		world.level.setBlockEntity(cable);
		// Sums the counts of every stack in the chest. After 15 are extracted this reads 25.
		return () -> items.getInstances(chest).stream().mapToLong(ItemStack::getCount).sum();
	}

	private static LongSupplier tomsStorage(TestWorld world, BlockPos pos) {
		ItemStorageAccess chest = new ItemStorageAccess(1000);
		chest.insert(coal(40), false);
		StorageTerminalBlockEntity terminal = new StorageTerminalBlockEntity(pos, new Block().defaultBlockState()
				.setValue(AbstractStorageTerminalBlock.TERMINAL_POS, AbstractStorageTerminalBlock.TerminalPos.CENTER)
				.setValue(AbstractStorageTerminalBlock.FACING, Direction.NORTH));
		terminal.connect(chest);
		world.level.setBlockEntity(terminal);
		// Sums the quantities of all wrapped stacks the chest tracks.
		return () -> chest.tracker().streamWrappedStacks(false).mapToLong(StoredItemStack::getQuantity).sum();
	}

	private static LongSupplier scc(TestWorld world, BlockPos pos) {
		NetworkView network = new NetworkView(1000, 0, 0);
		network.giveItems(StackKey.of(coal(1)), 40, false);
		NetworkAntennaBlockEntity antenna = new NetworkAntennaBlockEntity(pos, BlockState.AIR);
		antenna.setNetwork(network);
		world.level.setBlockEntity(antenna);
		// Reads network.free for coal as the amount the network still holds.
		return () -> network.free(StackKey.of(coal(1)));
	}

	/**
	 * Sets the player sneaking with the shared upgrade stack in the main hand, then calls the
	 * handler directly instead of posting the event. The event is returned so tests can check
	 * whether it was canceled. Because the same stack is reused, a link made by one call is still
	 * on it for the next call.
	 */
	private PlayerInteractEvent.RightClickBlock rightClick(BlockPos pos) {
		world.player.setShiftKeyDown(true);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, upgrade);
		PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(world.player, world.level, InteractionHand.MAIN_HAND, pos);
		EndpointLinkHandler.onRightClickBlock(event);
		return event;
	}

	/**
	 * Messages shown to the test player during this test; the out-of-range test reads the last
	 * one.
	 */
	private List<Component> messages() {
		return world.player.shownMessages();
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("systems")
	void linkingAStorageBlockReachesWhatItsNetworkHolds(String backendId, StorageSystem system) {
		LongSupplier coalInNetwork = system.place(world, POS);

		// The canceled event shows that the link took the click.
		assertTrue(rightClick(POS).isCanceled());
		assertEquals(backendId, EndpointBinding.read(upgrade).orElseThrow().backendId());
		// Exactly one message is shown: the linked notice.
		assertEquals(List.of(Component.translatable(MESSAGE + "linked")), messages());

		// Connects the binding as an extraction from storage carried by the player. orElseThrow
		// fails the test if no target results.
		StorageTarget target = StorageAdapterRegistry.connect(world.player, EndpointBinding.read(upgrade),
				SourceLocation.carriedBy(world.player), StorageOperation.EXTRACT).target().orElseThrow();
		// Filtering to coal and collecting the amounts proves there is a single coal entry of 40,
		// not several entries summed.
		assertEquals(List.of(40L), target.getAvailableItemAmounts(world.player).stream()
				.filter(stored -> stored.exemplar().is(Items.COAL)).map(StoredItemAmount::amount).toList());
		assertEquals(15, target.extract(coal(1), 15, world.player).getCount());
		// The network's own count drops from 40 to 25, so the 15 extracted really left the backing
		// storage.
		assertEquals(25, coalInNetwork.getAsLong());
	}

	@Test
	void aQueryReturnsNoMoreMatchingEntriesThanItsLimit() {
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, POS, 1000, 0, 0);
		// Coal and charcoal are two entries, and both match the accept-all predicate, so only the
		// limit of 1 can cut the result to one.
		network.store(coal(40));
		network.store(new ItemStack(Items.CHARCOAL, 5));
		// Links through the network helper instead of a right-click; the stack it returns is read
		// for the binding.
		StorageTarget target = StorageAdapterRegistry.connect(world.player, EndpointBinding.read(network.link(upgrade)),
				SourceLocation.carriedBy(world.player), StorageOperation.EXTRACT).target().orElseThrow();
		assertEquals(1, target.queryItems(world.player, stack -> true, Optional.empty(), 1).size());
	}

	@Test
	void aBlockThatIsNoStorageLinksNothingAndIsLeftToItsOwnUse() {
		// A plain block entity offers no storage to link.
		world.level.setBlockEntity(new BlockEntity(POS, BlockState.AIR));

		// The event stays uncanceled so the block's normal use can go on. No binding is written
		// and no message is shown.
		assertFalse(rightClick(POS).isCanceled());
		assertFalse(EndpointBinding.hasBinding(upgrade));
		assertTrue(messages().isEmpty());
	}

	@Test
	void anAccessPointOutOfItsRangeIsRefusedAndTheEarlierLinkStays() {
		// First links the storage block at POS. That binding has to survive the refused click.
		refinedStorage(world, POS);
		rightClick(POS);
		// This access point is 37 blocks east of POS.
		BlockPos farAccessPoint = new BlockPos(40, 64, 0);
		appliedEnergistics(world, farAccessPoint);

		assertTrue(rightClick(farAccessPoint).isCanceled());
		assertEquals(POS, EndpointBinding.read(upgrade).orElseThrow().pos());
		// The newest message is the unavailable notice.
		assertEquals(Component.translatable(MESSAGE + "unavailable"), messages().get(messages().size() - 1));
	}
}
