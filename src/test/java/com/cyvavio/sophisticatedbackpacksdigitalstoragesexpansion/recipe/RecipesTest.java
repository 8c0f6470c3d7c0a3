/*
 * Tests the mod's two custom crafting recipes and the recipe files it ships. The unlink recipe
 * turns a grid holding only one linked remote upgrade back into an unlinked copy and refuses any
 * other grid. The variant recipe turns one backpack plus exactly one marker into that backpack
 * with a variant set. The last test decodes each shipped JSON through the registered serializers,
 * round-trips variant recipes through the network stream codec, and checks each variant file's
 * mod-loaded condition.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.RefinedStorageNetwork;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.TestWorld;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteCraftingUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemotePumpUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.connection.ConnectionType;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

class RecipesTest {
	/**
	 * These items are created but never put in a registry; the recipes under test are given them
	 * directly.
	 */
	private final Item backpack = new BackpackItem(new Item.Properties());
	private final Item marker = new Item(new Item.Properties());

	/**
	 * Lays the stacks out in a single row whose width equals the number of stacks.
	 */
	private static CraftingInput grid(ItemStack... stacks) {
		return CraftingInput.of(stacks.length, 1, List.of(stacks));
	}

	/**
	 * A refused grid must both fail matches and assemble to an empty stack, so neither method
	 * alone can let a result through. The level passed to matches is null.
	 */
	private static void assertRefused(CustomRecipe recipe, CraftingInput input) {
		assertFalse(recipe.matches(input, null));
		assertTrue(recipe.assemble(input).isEmpty());
	}

	@Test
	void aLinkedUpgradeAloneCraftsBackUnlinkedAndAnythingElseIsRefused() {
		TestWorld world = new TestWorld();
		// Storage capacity is 1000, and energy capacity and stored energy are both 0; linking only
		// needs the endpoint.
		RefinedStorageNetwork network = new RefinedStorageNetwork(world, new BlockPos(2, 64, 0), 1000, 0, 0);
		Item pump = new RemotePumpUpgradeItem(new Item.Properties());
		ItemStack linked = network.link(new ItemStack(pump));
		UnlinkUpgradeRecipe recipe = new UnlinkUpgradeRecipe();

		// The linked upgrade sits in the middle of a 3 by 1 grid, and the empty slots around it do
		// not stop the match.
		CraftingInput input = CraftingInput.of(3, 1, List.of(ItemStack.EMPTY, linked, ItemStack.EMPTY));
		assertTrue(recipe.matches(input, null));
		ItemStack result = recipe.assemble(input);
		assertSame(pump, result.getItem());
		assertEquals(1, result.getCount());
		// The result carries no binding while the input still does, so assemble must work on a
		// copy and leave the ingredient unchanged.
		assertFalse(EndpointBinding.hasBinding(result));
		assertTrue(EndpointBinding.hasBinding(linked));

		// The refused grids are an unlinked upgrade, a linked upgrade next to another item, and
		// two linked upgrades.
		assertRefused(recipe, grid(new ItemStack(pump)));
		assertRefused(recipe, grid(linked, new ItemStack(Items.COAL)));
		assertRefused(recipe, grid(linked, network.link(new ItemStack(pump))));

		// A second upgrade type, the crafting upgrade, is checked the same way, so the recipe is
		// not tied to the pump.
		Item crafting = new RemoteCraftingUpgradeItem(new Item.Properties());
		ItemStack craftingResult = recipe.assemble(grid(network.link(new ItemStack(crafting))));
		assertSame(crafting, craftingResult.getItem());
		assertFalse(EndpointBinding.hasBinding(craftingResult));
		assertRefused(recipe, grid(new ItemStack(crafting)));
	}

	@Test
	void aBackpackWithOneMarkerTakesTheVariantAndOtherGridsGiveNothing() {
		// The recipe pairs an ingredient matching the marker item with the AE2 variant.
		BackpackVariantRecipe recipe = new BackpackVariantRecipe(Ingredient.of(marker), BackpackVariant.AE2);

		// The marker and the backpack may sit in any slots, with empty slots between them.
		CraftingInput input = grid(new ItemStack(marker), ItemStack.EMPTY, new ItemStack(backpack));
		assertTrue(recipe.matches(input, null));
		ItemStack result = recipe.assemble(input);
		assertSame(backpack, result.getItem());
		assertEquals(Optional.of(BackpackVariant.AE2), BackpackVariant.fromStack(result));

		// The refused grids are a backpack alone, a marker alone, two markers, two backpacks, and
		// a backpack with a non-marker item.
		assertRefused(recipe, grid(new ItemStack(backpack)));
		assertRefused(recipe, grid(new ItemStack(marker)));
		assertRefused(recipe, grid(new ItemStack(backpack), new ItemStack(marker), new ItemStack(marker)));
		assertRefused(recipe, grid(new ItemStack(backpack), new ItemStack(backpack), new ItemStack(marker)));
		assertRefused(recipe, grid(new ItemStack(backpack), new ItemStack(Items.COAL)));
	}

	/**
	 * Loads a shipped recipe JSON from the class path under the mod's data folder; the name is
	 * given without the .json extension.
	 */
	private static JsonObject shipped(String name) throws Exception {
		try (Reader reader = new InputStreamReader(RecipesTest.class.getResourceAsStream(
				"/data/sophisticated_backpacks_digital_storages_expansion/recipe/" + name + ".json"), StandardCharsets.UTF_8)) {
			return new JsonParser().parse(reader).getAsJsonObject();
		}
	}

	/**
	 * Chooses the serializer by the file's "type" string, which must equal a serializer's full
	 * registry id; codec().codec() turns the map codec into a plain codec, and getOrThrow fails
	 * the test on any decode error.
	 */
	private static Object decode(Map<String, RecipeSerializer<?>> serializers, JsonObject json) {
		RecipeSerializer<?> serializer = serializers.get(json.get("type").getAsString());
		return serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
	}

	@Test
	void theShippedRecipeFilesDecodeThroughTheRegisteredSerializers() throws Exception {
		IEventBus modBus = BusBuilder.builder().build();
		// Registering the deferred register and posting the event fills the serializer holders
		// before they are read into the map.
		ModRecipes.SERIALIZERS.register(modBus);
		modBus.post(new RegisterEvent());
		// The map is keyed by the full namespace:path id, which is the same form the JSON "type"
		// field uses.
		Map<String, RecipeSerializer<?>> serializers = ModRecipes.SERIALIZERS.getEntries().stream()
				.collect(Collectors.toMap(holder -> holder.getId().toString(), holder -> holder.get()));

		assertInstanceOf(UnlinkUpgradeRecipe.class, decode(serializers, shipped("unlink_upgrade")));
		for (BackpackVariant variant : BackpackVariant.values()) {
			// Each variant's marker item is looked up in the built-in item registry and registered
			// as a plain item if it is absent, so the decoded ingredient has a real item to test
			// against.
			Identifier markerId = Identifier.tryParse(variant.markerItemId());
			Item markerItem = BuiltInRegistries.ITEM.getOptional(markerId)
					.orElseGet(() -> Registry.register(BuiltInRegistries.ITEM, markerId, new Item(new Item.Properties())));
			JsonObject json = shipped("backpack_variant_" + variant.getSerializedName());

			BackpackVariantRecipe recipe = (BackpackVariantRecipe) decode(serializers, json);
			assertSame(variant, recipe.variant());
			assertTrue(recipe.marker().test(new ItemStack(markerItem)));
			// The buffer has an empty registry access and the NeoForge connection type.
			RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), new RegistryAccess() {}, ConnectionType.NEOFORGE);
			ModRecipes.BACKPACK_VARIANT.get().streamCodec().encode(buf, recipe);
			BackpackVariantRecipe synced = ModRecipes.BACKPACK_VARIANT.get().streamCodec().decode(buf);
			// The marker ingredient is compared by equals, and the variant by identity.
			assertEquals(recipe.marker(), synced.marker());
			assertSame(variant, synced.variant());
			// The first entry of neoforge:conditions must be a mod_loaded check for the variant's
			// mod id, so each variant recipe loads only when its storage mod is present.
			JsonObject condition = json.getAsJsonArray("neoforge:conditions").get(0).getAsJsonObject();
			assertEquals("neoforge:mod_loaded", condition.get("type").getAsString());
			assertEquals(variant.modId(), condition.get("modid").getAsString());
		}
	}
}
