/*
 * Adds JEI crafting entries for each available backpack variant (plain backpack plus the variant's
 * marker item gives the variant stack), registers a crafting transfer handler for backpack menus,
 * and registers an adapter that reports whether JEI will use that handler. The runtime arrives
 * through onRuntimeAvailable and is cleared by onRuntimeUnavailable, while the handler is set
 * during transfer registration, so the adapter needs both before it reports ready. When the open
 * or first crafting container is a remote crafting upgrade with an endpoint, the handler turns
 * missing-ingredient errors into a transfer request sent to that upgrade instead of showing them.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.client.jei;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.RecipeTransferRequest;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.RecipeViewerAdapter;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.RecipeViewerIntegrationRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteCraftingUpgradeContainer;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.variant.BackpackVariant;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IStackHelper;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedbackpacks.common.gui.BackpackContainer;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedcore.compat.recipeviewers.jei.JeiCraftingContainerRecipeTransferHandlerBase;

@JeiPlugin
public final class RemoteCraftingJeiPlugin implements IModPlugin {
	private static final String ADAPTER_ID = "jei";
	private static final Identifier UID = Identifier.fromNamespaceAndPath("sophisticated_backpacks_digital_storages_expansion", "remote_crafting_jei");

	/**
	 * Volatile so that isReadyFor sees the value written or cleared by the runtime callbacks.
	 */
	private volatile IJeiRuntime runtime;
	/**
	 * Null until registerRecipeTransferHandlers runs, so isReadyFor returns false before then.
	 */
	private RemoteCraftingRecipeTransferHandler transferHandler;
	private final RecipeViewerAdapter adapter = new RecipeViewerAdapter() {
		@Override
		public String id() {
			return ADAPTER_ID;
		}

		@Override
		public boolean isReadyFor(Object menu) {
			// Both fields are copied into locals so the null checks and the later use see the same
			// values even if the runtime is cleared in between.
			IJeiRuntime activeRuntime = runtime;
			RemoteCraftingRecipeTransferHandler activeHandler = transferHandler;
			if (activeRuntime == null || activeHandler == null || !(menu instanceof BackpackContainer backpack))
				return false;
			// Ready only when JEI picks this handler for the backpack's crafting transfers
			IRecipeCategory<RecipeHolder<CraftingRecipe>> category = activeRuntime.getRecipeManager().getRecipeCategory(RecipeTypes.CRAFTING);
			// Without a crafting category the answer is false, and the handler is compared by
			// reference, so any other handler JEI selects for backpacks counts as not ready.
			return category != null && activeRuntime.getRecipeTransferManager().<BackpackContainer, RecipeHolder<CraftingRecipe>>getRecipeTransferHandler(backpack, category)
					.filter(selected -> selected == activeHandler)
					.isPresent();
		}
	};

	@Override
	public Identifier getPluginUid() {
		return UID;
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		List<RecipeHolder<CraftingRecipe>> recipes = new ArrayList<>();
		for (BackpackVariant variant : BackpackVariant.values()) {
			if (!variant.isAvailable())
				continue;

			Identifier markerId = Identifier.parse(variant.markerItemId());
			Optional<Item> markerItem = BuiltInRegistries.ITEM.getOptional(markerId);
			// A marker id that is not in the item registry gives no recipe for that variant.
			if (markerItem.isEmpty())
				continue;

			BackpackItem base = ModItems.BACKPACK.get();
			ItemStack result = variant.stack(base);
			Ingredient backpack = Ingredient.of(base);
			Ingredient marker = Ingredient.of(markerItem.get());
			List<Ingredient> ingredients = List.of(backpack, marker);
			// Each variant gets its own path, e.g. a variant named foo gives
			// jei/backpack_variant_foo, which keeps the recipe keys distinct.
			Identifier id = Identifier.fromNamespaceAndPath("sophisticated_backpacks_digital_storages_expansion", "jei/backpack_variant_" + variant.getSerializedName());
			// fromNonEmptyStack needs variant.stack to return a non-empty stack; the recipe has an
			// empty group string and is only used for display.
			recipes.add(new RecipeHolder<CraftingRecipe>(ResourceKey.create(Registries.RECIPE, id), new ShapelessRecipe(new Recipe.CommonInfo(true), new CraftingRecipe.CraftingBookInfo(CraftingBookCategory.MISC, ""), ItemStackTemplate.fromNonEmptyStack(result), ingredients)));
		}
		// addRecipes is skipped when no variant qualified.
		if (!recipes.isEmpty())
			registration.addRecipes(RecipeTypes.CRAFTING, recipes);
	}

	@Override
	public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
		IRecipeTransferHandlerHelper transferHelper = registration.getTransferHelper();
		IStackHelper stackHelper = registration.getJeiHelpers().getStackHelper();
		// The field is assigned before the adapter is registered, so a registered adapter can
		// already find the handler.
		transferHandler = new RemoteCraftingRecipeTransferHandler(transferHelper, stackHelper);
		registration.addRecipeTransferHandler(transferHandler, RecipeTypes.CRAFTING);
		RecipeViewerIntegrationRegistry.register(adapter);
	}

	@Override
	public void onRuntimeAvailable(IJeiRuntime runtime) {
		this.runtime = runtime;
	}

	@Override
	public void onRuntimeUnavailable() {
		runtime = null;
	}

	private static final class RemoteCraftingRecipeTransferHandler extends JeiCraftingContainerRecipeTransferHandlerBase<BackpackContainer, RecipeHolder<CraftingRecipe>> {
		private RemoteCraftingRecipeTransferHandler(IRecipeTransferHandlerHelper transferHelper, IStackHelper stackHelper) {
			super(transferHelper, stackHelper);
		}

		@Override
		public Class<BackpackContainer> getContainerClass() {
			return BackpackContainer.class;
		}

		@Override
		public IRecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
			return RecipeTypes.CRAFTING;
		}

		@Override
		public IRecipeTransferError transferRecipe(BackpackContainer menu, RecipeHolder<CraftingRecipe> recipe, IRecipeSlotsView recipeSlots, Player player, boolean maxTransfer, boolean doTransfer) {
			// Only a crafting container of the recipe's type that is a
			// RemoteCraftingUpgradeContainer takes the remote path.
			Optional<RemoteCraftingUpgradeContainer> remote = menu.getOpenOrFirstCraftingContainer(recipe.value().getType())
					.filter(RemoteCraftingUpgradeContainer.class::isInstance)
					.map(RemoteCraftingUpgradeContainer.class::cast);
			// With no remote upgrade, or one whose endpoint is empty, the base handler's normal
			// transfer applies unchanged.
			if (remote.isEmpty() || remote.get().getEndpoint().isEmpty())
				return super.transferRecipe(menu, recipe, recipeSlots, player, maxTransfer, doTransfer);

			// User-facing errors (missing ingredients) are handed to the remote endpoint instead
			if (maxTransfer) {
				// Runs the base check as a dry run (doTransfer false) at maximum count, so nothing
				// moves locally in max mode.
				IRecipeTransferError validation = super.transferRecipe(menu, recipe, recipeSlots, player, true, false);
				// A null result (the local transfer would work) and a user-facing error both send
				// a MAX request to the remote upgrade; any other error type is returned as it is.
				if (validation == null || validation.getType() == IRecipeTransferError.Type.USER_FACING) {
					if (doTransfer)
						remote.get().requestRecipeTransfer(new RecipeTransferRequest(recipe.id().identifier().toString(), RecipeTransferRequest.Mode.MAX));
					return null;
				}
				return validation;
			}

			// Here the base transfer really runs when doTransfer is set, so if the items are in
			// reach they move locally and no remote request is made.
			IRecipeTransferError nativeError = super.transferRecipe(menu, recipe, recipeSlots, player, false, doTransfer);
			if (nativeError == null || nativeError.getType() != IRecipeTransferError.Type.USER_FACING)
				return nativeError;
			if (doTransfer)
				remote.get().requestRecipeTransfer(new RecipeTransferRequest(recipe.id().identifier().toString(), RecipeTransferRequest.Mode.SINGLE));
			return null;
		}
	}
}
