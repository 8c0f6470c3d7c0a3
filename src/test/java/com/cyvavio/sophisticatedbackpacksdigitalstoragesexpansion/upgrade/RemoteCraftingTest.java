/*
 * Exercises the remote crafting upgrade's tab: choosing a recipe and asking for ingredients fills
 * the 3x3 craft grid from the linked network, the backpack and, for a maximum transfer, the
 * player's inventory, and each request ends in a chat message. The same fill is reached through
 * the recipe viewer plugin's transfer handler, and the recipe catalog travels from server to
 * client in payloads sent through their stream codec. Every test shares one network, one backpack
 * and the table recipe, and calls openTab first: it installs the linked upgrade, builds its
 * container inside a backpack menu and makes that menu the player's open one. Only one request is
 * served per game tick, so the tests advance the level time between fills.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.jei.RemoteCraftingJeiPlugin;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.RecipeTransferRequest;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;
import io.netty.buffer.Unpooled;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;

class RemoteCraftingTest {
	/**
	 * Registered once when the class loads, under a test-only namespace, so recipes can name these
	 * items.
	 */
	private static final Item PLANKS = register("planks");
	private static final Item ROD = register("rod");
	private static final Item TABLE = register("table");
	private static final Item DIRT = register("dirt");
	/**
	 * Translation key prefix; the tests append ready, incompatible or missing.
	 */
	private static final String MESSAGE = "message.sophisticated_backpacks_digital_storages_expansion.crafting.";

	private final TestWorld world = new TestWorld();
	private final RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(3, 64, 0), 1000, 0, 0);
	private final BackpackWrapper backpack = new BackpackWrapper(new ItemStack(Items.COAL), 9, 1);
	/**
	 * Direct view of the backpack inventory, used to seed and inspect its slots.
	 */
	private final LocalItemAccess backpackItems = LocalItemAccess.of(backpack.getInventoryHandler());
	/** 2x2 planks make a table. */
	private final Identifier table = recipe("table", new ShapedRecipe(new Recipe.CommonInfo(true), book(),
			new ShapedRecipePattern(2, 2, Collections.nCopies(4, Optional.of(Ingredient.of(PLANKS)))), result(TABLE)));

	@Test
	void fillsTheGridFromTheNetworkFirstThenTheBackpackAndTheGridCrafts() {
		// Three planks on the network and two in the backpack: five in reach for a four-plank
		// recipe.
		network.store(new ItemStack(PLANKS, 3));
		backpackItems.insertItem(0, new ItemStack(PLANKS, 2), false);
		RemoteCraftingUpgradeContainer tab = openTab();

		tab.selectRemoteRecipe(table);
		tab.requestIngredients();
		// A 2x2 shape in the top-left corner of the row-major 3x3 grid fills slots 0, 1, 3 and 4.
		assertEquals(List.of(1, 1, 0, 1, 1, 0, 0, 0, 0), counts(tab));
		assertEquals(0, network.items(new ItemStack(PLANKS)), "the network is preferred by default");
		assertEquals(1, backpackItems.getStackInSlot(0).getCount(), "the fourth plank comes from the backpack");
		assertEquals(Component.translatable(MESSAGE + "ready"), lastMessage());

		// Running the grid through the server's recipe lookup shows the fill forms a craftable
		// table, not just the right counts.
		List<ItemStack> grid = gridItems(tab);
		CraftingInput input = CraftingInput.of(3, 3, grid);
		ItemStack crafted = world.server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, world.level)
				.map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY);
		assertEquals(TABLE, crafted.getItem());
	}

	@Test
	@SuppressWarnings("unchecked")
	void aPlainClickInTheRecipeViewerFillsTheGridFromTheLinkedStorageWhenTheIngredientsAreNotAtHand() {
		network.store(new ItemStack(PLANKS, 4));
		RemoteCraftingUpgradeContainer tab = openTab();
		// The recipe viewer hands the plugin its helpers and keeps the handler it registers.
		List<IRecipeTransferHandler<?, ?>> handlers = new ArrayList<>();
		// A minimal registration: helpers with nothing in them, a transfer helper whose errors are
		// all user-facing, and a list that keeps every handler added.
		new RemoteCraftingJeiPlugin().registerRecipeTransferHandlers(new IRecipeTransferRegistration() {
			public IJeiHelpers getJeiHelpers() { return () -> null; }

			public IRecipeTransferHandlerHelper getTransferHelper() { return message -> () -> IRecipeTransferError.Type.USER_FACING; }

			public <C, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> handler, IRecipeType<R> recipeType) { handlers.add(handler); }
		});
		// The plugin's first registered handler is taken to be the crafting one.
		IRecipeTransferHandler<BackpackContainer, RecipeHolder<CraftingRecipe>> handler =
				(IRecipeTransferHandler<BackpackContainer, RecipeHolder<CraftingRecipe>>) handlers.get(0);
		RecipeHolder<CraftingRecipe> holder = (RecipeHolder<CraftingRecipe>) world.server.getRecipeManager()
				.byKey(ResourceKey.create(Registries.RECIPE, table)).orElseThrow();

		// The arguments are the open backpack menu, the recipe, no slot view, the player, no
		// maximum transfer and a real transfer; a null result means no error is reported, and all
		// four planks come from the network.
		assertNull(handler.transferRecipe((BackpackContainer) world.player.containerMenu, holder, null, world.player, false, true));
		assertEquals(List.of(1, 1, 0, 1, 1, 0, 0, 0, 0), counts(tab));
		assertEquals(0, network.items(new ItemStack(PLANKS)));
	}

	@Test
	void reportsWhatIsMissingOrIncompatibleAndFillsOncePerTick() {
		// A 1x2 column, a plank above a rod, that crafts another rod.
		Identifier pole = recipe("pole", new ShapedRecipe(new Recipe.CommonInfo(true), book(),
				new ShapedRecipePattern(1, 2, List.of(Optional.of(Ingredient.of(PLANKS)), Optional.of(Ingredient.of(ROD)))), result(ROD)));
		network.store(new ItemStack(PLANKS, 5));
		RemoteCraftingUpgradeContainer tab = openTab();

		// A grid item that fits no placement of the recipe: nothing is drawn and the item stays.
		tab.getCraftMatrix().setItem(4, new ItemStack(DIRT));
		tab.selectRemoteRecipe(table);
		tab.requestIngredients();
		assertEquals(Component.translatable(MESSAGE + "incompatible"), lastMessage());
		assertEquals(DIRT, tab.getCraftMatrix().getItem(4).getItem());
		assertEquals(5, network.items(new ItemStack(PLANKS)));

		// Still the same tick: a second request is ignored.
		tab.getCraftMatrix().setItem(4, ItemStack.EMPTY);
		// Counting messages here lets the ignored request be shown to add none.
		int shown = world.player.shownMessages().size();
		tab.requestIngredients();
		assertEquals(shown, world.player.shownMessages().size());
		assertEquals(List.of(0, 0, 0, 0, 0, 0, 0, 0, 0), counts(tab));

		// Next tick, a recipe whose rod is nowhere: the plank that is there is placed, one ingredient is reported missing.
		world.level.setGameTime(1);
		tab.selectRemoteRecipe(pole);
		tab.requestIngredients();
		// Only the rod is absent, so the missing count is 1; the plank still goes to slot 0 and
		// the network drops from 5 to 4.
		assertEquals(Component.translatable(MESSAGE + "missing", 1), lastMessage());
		assertEquals(List.of(1, 0, 0, 0, 0, 0, 0, 0, 0), counts(tab));
		assertEquals(4, network.items(new ItemStack(PLANKS)));
	}

	@Test
	void backpackFirstPriorityAndAMaximumTransferThatAlsoDrawsOnThePlayersInventory() {
		network.store(new ItemStack(PLANKS, 10));
		backpackItems.insertItem(0, new ItemStack(PLANKS, 2), false);
		// Six planks in the player's inventory slot 0, which only the maximum transfer below may
		// use.
		world.player.getInventory().setItem(0, new ItemStack(PLANKS, 6));
		RemoteCraftingUpgradeContainer tab = openTab();

		// One toggle moves away from the default network-first order.
		tab.toggleSourcePriority();
		assertEquals(SourcePriority.BACKPACK_FIRST, tab.getSourcePriority());
		tab.selectRemoteRecipe(table);
		// Backpack first: its 2 planks go before the network's, leaving the network 8 of 10.
		tab.requestIngredients();
		assertEquals(List.of(1, 1, 0, 1, 1, 0, 0, 0, 0), counts(tab));
		assertEquals(0, backpackItems.getStackInSlot(0).getCount());
		assertEquals(8, network.items(new ItemStack(PLANKS)));
		assertEquals(6, world.player.getInventory().getItem(0).getCount(), "a plain fill leaves the player's inventory alone");

		// 4 in the grid and 14 in reach: every slot is raised to 4 crafts, the player's planks first.
		world.level.setGameTime(1);
		// With 4 in the grid plus 6 from the player and 8 from the network, 18 planks make 4
		// crafts with 2 to spare, so 12 are drawn: all 6 of the player's, then 6 from the network,
		// which keeps 2.
		tab.requestRecipeTransfer(new RecipeTransferRequest(table.toString(), RecipeTransferRequest.Mode.MAX));
		assertEquals(List.of(4, 4, 0, 4, 4, 0, 0, 0, 0), counts(tab));
		assertEquals(0, world.player.getInventory().getItem(0).getCount());
		assertEquals(2, network.items(new ItemStack(PLANKS)));
	}

	@Test
	void theCatalogReachesTheClientInPagesThroughTheStreamCodec() {
		// Zero-padded names keep id order equal to numeric order, r00 through r69.
		for (int i = 0; i < 70; i++)
			recipe(String.format("r%02d", i), new ShapelessRecipe(new Recipe.CommonInfo(true), book(), result(ROD), List.of(Ingredient.of(PLANKS))));
		// Ten ingredients are more than the nine grid slots can hold.
		recipe("too_many", new ShapelessRecipe(new Recipe.CommonInfo(true), book(), result(ROD), Collections.nCopies(10, Ingredient.of(PLANKS))));
		RemoteCraftingUpgradeContainer server = openTab();
		// The same backpack screen on the client.
		Player clientPlayer = new Player(new ClientLevel(world.level.dimension(), new RegistryAccess() {}),
				new Player.GameProfile(UUID.randomUUID(), "tester")) {};
		BackpackContainer clientMenu = new BackpackContainer(1, clientPlayer, backpack);
		clientPlayer.containerMenu = clientMenu;
		// The client container wraps the same upgrade wrapper and sits under the same slot in the
		// client menu.
		RemoteCraftingUpgradeContainer client = (RemoteCraftingUpgradeContainer) RemoteCraftingUpgradeContainer.TYPE.create(clientPlayer, 0, wrapper());
		clientMenu.getUpgradeContainers().put(0, client);

		List<Integer> seen = new ArrayList<>();
		// The callback records how many entries the catalog holds each time a page arrives, so the
		// second value counts both pages.
		client.requestCatalog(entries -> seen.add(entries.size()));
		// Clearing the sent list leaves only what the server sends in reply.
		PacketDistributor.SENT.clear();
		// The server handles the catalog request the client just queued for it.
		server.handlePacket(UpgradeContainerBase.SENT_TO_SERVER.getLast());

		RegisterPayloadHandlersEvent event = new RegisterPayloadHandlersEvent();
		CraftingCatalogPayload.register(event);
		@SuppressWarnings("unchecked")
		PayloadRegistrar.Registration<CraftingCatalogPayload> registration = (PayloadRegistrar.Registration<CraftingCatalogPayload>) event.registrations().get(0);
		// Runs queued work at once, so handling finishes before the assertions.
		IPayloadContext context = new IPayloadContext() {
			public Player player() { return clientPlayer; }

			public CompletableFuture<Void> enqueueWork(Runnable task) {
				task.run();
				return CompletableFuture.completedFuture(null);
			}
		};
		// Each reply goes through a real encode and decode before the client handler sees it.
		for (PacketDistributor.Sent sent : PacketDistributor.SENT) {
			RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), new RegistryAccess() {}, ConnectionType.NEOFORGE);
			registration.codec().encode(buf, (CraftingCatalogPayload) sent.payload());
			registration.handler().handle(registration.codec().decode(buf), context);
		}

		// 70 small recipes and the table; the ten-ingredient one is not offered. Pages of 64, sorted by id.
		assertEquals(List.of(64, 71), seen);
		// Index 70 is the last of 71 entries, because table sorts after every r entry.
		List<CraftingCatalogPayload.Entry> catalog = client.getCatalog();
		assertEquals(Identifier.parse("crafting_test:r00"), catalog.get(0).id());
		assertEquals(ROD, catalog.get(0).result().getItem());
		assertEquals(table, catalog.get(70).id());
		assertEquals(TABLE, catalog.get(70).result().getItem());
		assertFalse(catalog.stream().anyMatch(entry -> entry.id().getPath().equals("too_many")));
	}

	/** A linked upgrade in the backpack, its tab open in the backpack screen. */
	private RemoteCraftingUpgradeContainer openTab() {
		// Puts the linked upgrade in upgrade slot 0, replacing whatever was there.
		backpack.getUpgradeHandler().setStackInSlot(0, network.link(new ItemStack(new RemoteCraftingUpgradeItem(new Item.Properties()))));
		// Built from the slot 0 wrapper, so it works on the stack installed just above.
		RemoteCraftingUpgradeContainer container = (RemoteCraftingUpgradeContainer) RemoteCraftingUpgradeContainer.TYPE.create(world.player, 0, wrapper());
		BackpackContainer menu = new BackpackContainer(1, world.player, backpack);
		menu.getUpgradeContainers().put(0, container);
		// Marks upgrade tab 0 as open in the backpack.
		backpack.setOpenTabId(0);
		// The recipe viewer test passes this open menu to the transfer handler.
		world.player.containerMenu = menu;
		return container;
	}

	private CraftingUpgradeWrapper wrapper() {
		// The cast fails if slot 0 holds anything but a crafting upgrade wrapper.
		return (CraftingUpgradeWrapper) backpack.getUpgradeHandler().getSlotWrappers().get(0);
	}

	private Identifier recipe(String name, CraftingRecipe recipe) {
		// All test recipes share the crafting_test namespace, so their ids sort by name alone.
		Identifier id = Identifier.fromNamespaceAndPath("crafting_test", name);
		// Added straight to the server recipe manager, which both the tab and the grid check read.
		world.server.getRecipeManager().add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, id), recipe));
		return id;
	}

	private static CraftingRecipe.CraftingBookInfo book() {
		// Misc book category with an empty group.
		return new CraftingRecipe.CraftingBookInfo(CraftingBookCategory.MISC, "");
	}

	private static ItemStackTemplate result(Item item) {
		return ItemStackTemplate.fromNonEmptyStack(new ItemStack(item));
	}

	private static List<ItemStack> gridItems(RemoteCraftingUpgradeContainer tab) {
		List<ItemStack> items = new ArrayList<>();
		// Slots 0 to 8, row by row, as CraftingInput.of(3, 3, ...) reads them.
		for (int slot = 0; slot < 9; slot++) items.add(tab.getCraftMatrix().getItem(slot));
		return items;
	}

	private static List<Integer> counts(RemoteCraftingUpgradeContainer tab) {
		// Empty slots count as 0 whatever count the stack holds.
		return gridItems(tab).stream().map(stack -> stack.isEmpty() ? 0 : stack.getCount()).toList();
	}

	private Component lastMessage() {
		// Throws if no message has been shown yet.
		return world.player.shownMessages().getLast();
	}

	private static Item register(String name) {
		// Registers into the global item registry under the crafting_test namespace.
		return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("crafting_test", name), new Item(new Item.Properties()));
	}
}
