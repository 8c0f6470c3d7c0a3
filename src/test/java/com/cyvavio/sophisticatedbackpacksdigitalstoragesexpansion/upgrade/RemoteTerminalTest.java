/*
 * Checks the remote terminal upgrade end to end, and its sync payload on its own. The first test
 * opens the terminal tab on a linked backpack and delivers the queued sync payloads to a
 * client-side repository. It then sorts, filters, takes items and re-syncs. The second test feeds
 * payloads straight into a repository to check how a partial page merges, and the third checks
 * that decoding rejects an oversized page. deliver passes each payload recorded in
 * PacketDistributor.SENT through the stream codec into the registered client handler, then clears
 * the list. openTab clears it first, so only payloads queued after the tab opens are delivered.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalAction;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalQuery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalViewPlanner.Sort;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;

class RemoteTerminalTest {
	// Items are named from their registry ids, so the names are "apple", "brick" and "cable".
	private static final Item APPLE = register("alpha", "apple", new Item(new Item.Properties()));
	private static final Item BRICK = register("zeta", "brick", new Item(new Item.Properties()));
	private static final Item CABLE = register("alpha", "cable", new Item(new Item.Properties()));

	private final TestWorld world = new TestWorld();
	/**
	 * Room for 10,000 items, well above the 325 stored.
	 */
	private final RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 10_000, 0, 0);
	private final BackpackWrapper backpack = new BackpackWrapper(new ItemStack(BRICK), 9, 1);

	@Test
	void listsSortsFiltersSyncsAndExtractsTheNetworkContents() {
		network.store(new ItemStack(APPLE, 20));
		network.store(new ItemStack(BRICK, 300));
		network.store(new ItemStack(CABLE, 5));
		RemoteTerminalUpgradeContainer terminal = openTab();

		// Opening the session queues payloads; the repository sees nothing until deliver runs.
		terminal.openSession();
		deliver();
		RemoteTerminalRepository repository = terminal.getRepository();
		assertTrue(terminal.isSynced() && terminal.canExtract() && terminal.canInsert());
		// Amount order: brick 300, apple 20, cable 5.
		assertEquals(List.of("brick", "apple", "cable"), names(repository, TerminalQuery.ALL, Sort.AMOUNT, true));
		assertEquals(List.of("cable", "apple", "brick"), names(repository, TerminalQuery.ALL, Sort.AMOUNT, false));
		assertEquals(List.of("apple", "brick", "cable"), names(repository, TerminalQuery.ALL, Sort.NAME, false));
		assertEquals(List.of("cable", "brick", "apple"), names(repository, TerminalQuery.ALL, Sort.NAME, true));
		// Mod ascending: alpha (apple, then cable by name), then zeta (brick).
		assertEquals(List.of("apple", "cable", "brick"), names(repository, TerminalQuery.ALL, Sort.MOD, false));
		// Descending flips only the mod; names still break the tie upwards.
		assertEquals(List.of("brick", "apple", "cable"), names(repository, TerminalQuery.ALL, Sort.MOD, true));
		// Search ignores case: "A" keeps names containing an a, and "@ALPHA" keeps the alpha
		// namespace. Brick fails both.
		assertEquals(List.of("apple", "cable"), names(repository, TerminalQuery.parse("A @ALPHA"), Sort.NAME, false));
		assertEquals(List.of("brick"), names(repository, TerminalQuery.parse("@zeta"), Sort.NAME, false));
		// Only cable contains "ca".
		assertEquals(List.of("cable"), names(repository, TerminalQuery.parse("ca"), Sort.NAME, false));
		// A blank search lists everything.
		assertEquals(3, names(repository, TerminalQuery.parse("  "), Sort.NAME, false).size());

		// Shift-taking the apples moves all 20 into the player's inventory.
		terminal.click(serial(repository, "apple"), TerminalAction.SHIFT_TAKE);
		assertEquals(0, network.items(new ItemStack(APPLE)));
		assertEquals(20, inventoryCount(APPLE));

		// The cables leave the network before the terminal re-lists: the click quietly takes nothing.
		network.storage.extract(ItemResource.ofItemStack(new ItemStack(CABLE)), 5, Action.EXECUTE, () -> "test");
		// The cables were extracted straight from network storage, bypassing the terminal, so the
		// repository still lists 5 when the click comes at game time 1.
		world.level.setGameTime(1);
		terminal.click(serial(repository, "cable"), TerminalAction.SHIFT_TAKE);
		assertEquals(0, inventoryCount(CABLE));
		// An empty take shows no message either.
		assertEquals(List.of(), world.player.shownMessages());

		// The next tick re-lists and the client drops both emptied entries.
		terminal.serverTick(world.player);
		deliver();
		assertEquals(List.of("brick"), names(repository, TerminalQuery.ALL, Sort.NAME, false));
	}

	@Test
	void aPartialPageUpdatesKnownAmountsDropsUnknownOnesAndAppliesRemovalsLast() {
		RemoteTerminalRepository repository = new RemoteTerminalRepository();
		// The first page lists serial 1 as apple ×20 and serial 2 as cable ×5.
		repository.apply(new RemoteTerminalSyncPayload(1, 0, 1, true, 0, 3, List.of(
				new RemoteTerminalSyncPayload.Entry(1, 20, new ItemStack(APPLE)), new RemoteTerminalSyncPayload.Entry(2, 5, new ItemStack(CABLE))), new long[0]));
		// On the second page, serial 1 becomes 7 with an empty stack, and as a known entry it
		// keeps its item. Serial 3 is unknown and has no item, so it is dropped. Serial 2 becomes
		// 6, but the removal list holds 2 and is applied after the entries, so cable goes.
		repository.apply(new RemoteTerminalSyncPayload(1, 0, 1, false, 0, 3, List.of(
				new RemoteTerminalSyncPayload.Entry(1, 7, ItemStack.EMPTY), new RemoteTerminalSyncPayload.Entry(3, 9, ItemStack.EMPTY),
				new RemoteTerminalSyncPayload.Entry(2, 6, new ItemStack(CABLE))), new long[] {2}));

		assertEquals(List.of("apple"), names(repository, TerminalQuery.ALL, Sort.NAME, false));
		// The only entry left is apple, with the updated amount 7.
		assertEquals(7, repository.entries().iterator().next().amount());
	}

	@Test
	void aPageWithMoreEntriesThanAllowedIsRejected() {
		// One entry past MAX_ENTRIES: encoding accepts it, and decoding throws.
		List<RemoteTerminalSyncPayload.Entry> entries = Collections.nCopies(RemoteTerminalSyncPayload.MAX_ENTRIES + 1,
				new RemoteTerminalSyncPayload.Entry(1, 1, ItemStack.EMPTY));
		RegistryFriendlyByteBuf buffer = buffer();
		RemoteTerminalSyncPayload.CODEC.encode(buffer, new RemoteTerminalSyncPayload(1, 0, 1, true, 0, 0, entries, new long[0]));
		assertThrows(IllegalArgumentException.class, () -> RemoteTerminalSyncPayload.CODEC.decode(buffer));
	}

	/** Opens the backpack with the linked terminal installed and its tab selected. */
	private RemoteTerminalUpgradeContainer openTab() {
		backpack.getUpgradeHandler().setStackInSlot(0, network.link(new ItemStack(new RemoteTerminalUpgradeItem(new Item.Properties()))));
		RemoteTerminalUpgradeWrapper wrapper = (RemoteTerminalUpgradeWrapper) backpack.getUpgradeHandler().getSlotWrappers().get(0);
		RemoteTerminalUpgradeContainer container = RemoteTerminalUpgradeContainer.TYPE.create(world.player, 0, wrapper);
		StorageContainerMenuBase<BackpackWrapper> menu = new StorageContainerMenuBase<>(1, world.player, backpack) {};
		menu.getUpgradeContainers().put(0, container);
		backpack.setOpenTabId(0);
		world.player.containerMenu = menu;
		// Drops everything queued so far, so deliver sends only payloads queued once the tab is
		// open.
		PacketDistributor.SENT.clear();
		return container;
	}

	/** Sends the payloads the server queued through their stream codec to the registered client handler. */
	@SuppressWarnings("unchecked")
	private void deliver() {
		RegisterPayloadHandlersEvent event = new RegisterPayloadHandlersEvent();
		RemoteTerminalSyncPayload.register(event);
		// The event holds only the registration made just above, so index 0 is the sync payload's
		// handler; the cast is unchecked for that reason.
		IPayloadHandler<RemoteTerminalSyncPayload> handler = (IPayloadHandler<RemoteTerminalSyncPayload>) event.registrations().get(0).handler();
		// A client context that runs queued work at once on the calling thread, so the repository
		// is updated before deliver returns.
		IPayloadContext client = new IPayloadContext() {
			public Player player() { return world.player; }

			public CompletableFuture<Void> enqueueWork(Runnable task) {
				task.run();
				return CompletableFuture.completedFuture(null);
			}
		};
		// Iterates over a copy of SENT; the clear afterwards drops everything, including anything
		// queued while handling.
		for (PacketDistributor.Sent sent : List.copyOf(PacketDistributor.SENT)) {
			RegistryFriendlyByteBuf buffer = buffer();
			// Each payload is encoded and decoded, so a codec fault shows up here as it would over
			// a connection.
			RemoteTerminalSyncPayload.CODEC.encode(buffer, (RemoteTerminalSyncPayload) sent.payload());
			handler.handle(RemoteTerminalSyncPayload.CODEC.decode(buffer), client);
		}
		PacketDistributor.SENT.clear();
	}

	private RegistryFriendlyByteBuf buffer() {
		// Backed by an unpooled heap buffer and the player's registry access, which item stacks
		// need in order to encode.
		return new RegistryFriendlyByteBuf(Unpooled.buffer(), world.player.registryAccess(), ConnectionType.NEOFORGE);
	}

	private static List<String> names(RemoteTerminalRepository repository, TerminalQuery query, Sort sort, boolean descending) {
		// Display names in view order.
		return repository.view(query, sort, descending).stream().map(RemoteTerminalRepository.Entry::name).toList();
	}

	private static long serial(RemoteTerminalRepository repository, String name) {
		// orElseThrow fails the test with NoSuchElementException when no entry has that name.
		return repository.entries().stream().filter(entry -> entry.name().equals(name)).findFirst().orElseThrow().serial();
	}

	private int inventoryCount(Item item) {
		// Sums counts over every non-equipment slot, so items split over several stacks are all
		// counted.
		return world.player.getInventory().getNonEquipmentItems().stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
	}

	private static Item register(String namespace, String path, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(namespace, path), item);
	}
}
