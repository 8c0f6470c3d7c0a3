/*
 * Runs the remote crafting upgrade's screen. The client-side methods build small NBT requests
 * tagged with the open menu id and send them with sendDataToServer. On a server player,
 * handlePacket checks each request and does one of three things: it answers with a chunked recipe
 * catalog, stores the source priority, or fills the crafting grid for one recipe. The catalog
 * comes back in CraftingCatalogPayload chunks through receiveCatalog, which rebuilds the local
 * list and hands a copy to the consumer registered by requestCatalog. Packets without any of the
 * remote keys fall through to the ordinary crafting upgrade handling.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.crafting.RecipeTransferRequest;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.NbtChecks;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.network.PacketDistributor;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeContainer;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;

public final class RemoteCraftingUpgradeContainer extends CraftingUpgradeContainer {
	/**
	 * Factory that opens this container. remoteWrapper() later casts the wrapper further, so it
	 * must be a RemoteCraftingUpgradeWrapper whenever the remote methods run.
	 */
	public static final UpgradeContainerType<CraftingUpgradeWrapper, CraftingUpgradeContainer> TYPE =
			new UpgradeContainerType<>((player, containerId, wrapper, type) ->
					new RemoteCraftingUpgradeContainer(player, containerId, wrapper, type));

	private static final String RECIPE = "remoteCraftingRecipe";
	private static final String MENU = "remoteCraftingMenu";
	private static final String PRIORITY = "remoteCraftingPriority";
	private static final String TRANSFER_MODE = "remoteCraftingTransferMode";
	private static final String MESSAGE = "message.sophisticated_backpacks_digital_storages_expansion.crafting.";
	/**
	 * Client-side recipe choice. It is not synced by itself; it only reaches the server inside a
	 * requestIngredients or requestRecipeTransfer packet.
	 */
	private Identifier selectedRecipe;

	private static final String CATALOG = "remoteCraftingCatalog";
	/**
	 * Client copy of the catalog, rebuilt chunk by chunk in receiveCatalog.
	 */
	private final List<CraftingCatalogPayload.Entry> catalog = new ArrayList<>();
	/**
	 * Random id of the latest catalog request. Replies carrying any other id are dropped, so
	 * chunks answering an earlier request cannot mix into the new list.
	 */
	private long catalogRequest;
	/**
	 * Server-side game time of the last catalog sent. Long.MIN_VALUE means none has been sent yet,
	 * so the first request is never throttled.
	 */
	private long lastCatalogTick = Long.MIN_VALUE;
	/**
	 * Starts as a no-op so receiveCatalog can call it safely before any request.
	 */
	private Consumer<List<CraftingCatalogPayload.Entry>> catalogConsumer = ignored -> {};

	public List<CraftingCatalogPayload.Entry> getCatalog() {
		// Returns an unmodifiable copy, so callers cannot alter the list that later chunks append
		// to.
		return List.copyOf(catalog);
	}

	/**
	 * Replaces any earlier consumer, so only the latest caller is notified. A fresh id makes any
	 * reply still in flight for an older request stale.
	 */
	public void requestCatalog(Consumer<List<CraftingCatalogPayload.Entry>> consumer) {
		catalogConsumer = consumer;
		catalogRequest = ThreadLocalRandom.current().nextLong();
		var data = request();
		data.putLong(CATALOG, catalogRequest);
		sendDataToServer(() -> data);
	}

	public void receiveCatalog(CraftingCatalogPayload payload) {
		// Does nothing on the server side, and does nothing for replies to any request but the
		// latest.
		if (!player.level().isClientSide() || payload.request() != catalogRequest) {
			return;
		}
		// The first chunk of a reply clears the old list and later chunks append. The consumer
		// runs after every chunk, so it can see a partial catalog before the last chunk arrives.
		if (payload.first()) {
			catalog.clear();
		}
		catalog.addAll(payload.entries());
		catalogConsumer.accept(getCatalog());
	}

	private void sendCatalog(ServerPlayer player, long requestId) {
		long tick = player.level().getGameTime();
		// Throttle example: if the last catalog went out at tick 100, a request at tick 105 gives
		// 5 < 10 and gets no reply at all, so the client keeps its previous list. A request at
		// tick 110 is answered.
		if (lastCatalogTick != Long.MIN_VALUE && tick - lastCatalogTick < 10) {
			return;
		}
		lastCatalogTick = tick;
		var context = SlotDisplayContext.fromLevel(player.level());
		// Keeps supported crafting recipes, hiding those missing from the player's recipe book
		// while the limited-crafting rule is on. Each id is paired with the first non-empty result
		// its displays resolve to, and entries with an empty or feature-disabled result are
		// dropped. Sorting by id text keeps chunk order stable.
		List<CraftingCatalogPayload.Entry> entries = player.level().getServer().getRecipeManager().getRecipes().stream()
				.filter(holder -> holder.value() instanceof CraftingRecipe recipe && RemoteCraftingRecipes.isSupported(recipe))
				.filter(holder -> !player.level().getGameRules().get(GameRules.LIMITED_CRAFTING)
						|| player.getRecipeBook().contains(holder.id()))
				.map(holder -> new CraftingCatalogPayload.Entry(holder.id().identifier(),
						holder.value().display().stream()
								.map(display -> display.result().resolveForFirstStack(context))
								.filter(stack -> !stack.isEmpty())
								.findFirst()
								.orElse(ItemStack.EMPTY)))
				.filter(entry -> !entry.result().isEmpty() && entry.result().isItemEnabled(player.level().enabledFeatures()))
				.sorted(Comparator.comparing(entry -> entry.id().toString()))
				.toList();
		// Sent in chunks of 64 entries; an empty catalog still sends one packet
		for (int offset = 0; offset < Math.max(1, entries.size()); offset += CraftingCatalogPayload.PAGE_SIZE) {
			// Example: 130 entries go out at offsets 0, 64 and 128 as 64, 64 and 2 entries. Only
			// offset 0 is flagged as first, which makes the client clear its list.
			PacketDistributor.sendToPlayer(player, new CraftingCatalogPayload(
					player.containerMenu.containerId, getUpgradeContainerId(), requestId, offset == 0,
					entries.subList(offset, Math.min(offset + CraftingCatalogPayload.PAGE_SIZE, entries.size()))));
		}
	}

	private RemoteCraftingUpgradeContainer(
			Player player,
			int id,
			CraftingUpgradeWrapper wrapper,
			UpgradeContainerType<CraftingUpgradeWrapper, CraftingUpgradeContainer> type) {
		super(player, id, wrapper, type);
	}

	private RemoteCraftingUpgradeWrapper remoteWrapper() {
		return (RemoteCraftingUpgradeWrapper) getUpgradeWrapper();
	}

	public Optional<StorageEndpoint> getEndpoint() {
		return remoteWrapper().getEndpoint();
	}

	public SourcePriority getSourcePriority() {
		return remoteWrapper().getSourcePriority();
	}

	/**
	 * Applies the new priority locally at once. It is sent as a flag that is true only for
	 * BACKPACK_FIRST, and the server maps false to NETWORK_FIRST.
	 */
	public void toggleSourcePriority() {
		var priority = getSourcePriority().next();
		remoteWrapper().setSourcePriority(priority);
		CompoundTag data = request();
		data.putBoolean(PRIORITY, priority == SourcePriority.BACKPACK_FIRST);
		sendDataToServer(() -> data);
	}

	public Identifier getSelectedRecipe() {
		return selectedRecipe;
	}

	/**
	 * Local only; nothing reaches the server until requestIngredients or requestRecipeTransfer.
	 */
	public void selectRemoteRecipe(Identifier recipeId) {
		this.selectedRecipe = recipeId;
	}

	/**
	 * Sends the recipe without a transfer mode, so the server runs a plain fill: the player
	 * inventory is not included and no linked endpoint is required. Sends nothing while no recipe
	 * is selected.
	 */
	public void requestIngredients() {
		if (selectedRecipe != null) {
			var data = request();
			data.putString(RECIPE, selectedRecipe.toString());
			sendDataToServer(() -> data);
		}
	}

	/**
	 * An unparseable id is dropped silently and leaves the selection unchanged. Otherwise the mode
	 * is sent as its ordinal, and the server accepts only the SINGLE and MAX ordinals.
	 */
	public void requestRecipeTransfer(RecipeTransferRequest request) {
		Identifier recipeId = Identifier.tryParse(request.recipeId());
		if (recipeId == null) {
			return;
		}
		selectedRecipe = recipeId;
		CompoundTag data = request();
		data.putString(RECIPE, request.recipeId());
		data.putInt(TRANSFER_MODE, request.mode().ordinal());
		sendDataToServer(() -> data);
	}

	/**
	 * Every request carries the id of the player's open menu, so the server can drop requests
	 * aimed at a menu that is no longer open.
	 */
	private CompoundTag request() {
		CompoundTag data = new CompoundTag();
		data.putInt(MENU, player.containerMenu.containerId);
		return data;
	}

	@Override
	public void handlePacket(CompoundTag data) {
		// A TRANSFER_MODE key without RECIPE also lands in the base handling.
		if (!data.contains(RECIPE) && !data.contains(PRIORITY) && !data.contains(CATALOG)) {
			super.handlePacket(data);
			return;
		}
		// Remote requests are acted on only when all of these hold: the player is a living,
		// non-spectator server player, the sent menu id matches the open one, and the upgrade is
		// enabled. Anything else is dropped without feedback.
		if (!(player instanceof ServerPlayer serverPlayer) || !serverPlayer.isAlive() || serverPlayer.isSpectator()
				|| !NbtChecks.has(data, MENU, Tag.TAG_INT)
				|| data.getIntOr(MENU, 0) != player.containerMenu.containerId
				|| !remoteWrapper().isEnabled()) {
			return;
		}
		// Needs an operation context from the current menu. A catalog key wins over priority and
		// recipe keys in the same packet, and a priority key wins over a recipe key.
		UpgradeOperationContext.fromCurrentMenu(serverPlayer, this).ifPresent(context -> {
			if (data.getLong(CATALOG).isPresent()) {
				sendCatalog(serverPlayer, data.getLongOr(CATALOG, 0));
				return;
			}
			if (NbtChecks.has(data, PRIORITY, Tag.TAG_BYTE)) {
				remoteWrapper().setSourcePriority(data.getBooleanOr(PRIORITY, false)
						? SourcePriority.BACKPACK_FIRST : SourcePriority.NETWORK_FIRST);
			} else if (NbtChecks.has(data, RECIPE, Tag.TAG_STRING)) {
				boolean recipeViewerTransfer = NbtChecks.has(data, TRANSFER_MODE, Tag.TAG_INT);
				// -1 marks a plain fill. A transfer mode outside SINGLE and MAX drops the request
				// before beginFill, so it does not use up the tick.
				int transferMode = recipeViewerTransfer ? data.getIntOr(TRANSFER_MODE, -1) : -1;
				if (recipeViewerTransfer && transferMode != RecipeTransferRequest.Mode.SINGLE.ordinal()
						&& transferMode != RecipeTransferRequest.Mode.MAX.ordinal()) {
					return;
				}
				// Allows at most one fill per game tick per wrapper; a second request in the same
				// tick gets no feedback.
				if (!remoteWrapper().beginFill(serverPlayer.level().getGameTime())) {
					return;
				}
				boolean maxTransfer = transferMode == RecipeTransferRequest.Mode.MAX.ordinal();
				// Recipe viewer transfers draw on the player inventory and need a linked endpoint.
				// Without one they end silently, with the tick already used.
				if (!recipeViewerTransfer || remoteWrapper().getEndpoint().isPresent()) {
					fill(context, data.getStringOr(RECIPE, ""), recipeViewerTransfer, maxTransfer);
				}
			}
		});
	}

	/**
	 * Resolves and checks the recipe on the server, hands the grid fill to RemoteCraftingFill and
	 * reports the outcome to the player.
	 */
	private void fill(UpgradeOperationContext context, String recipeId, boolean includePlayerInventory, boolean maxTransfer) {
		// Ids longer than 512 characters are never parsed and count as unavailable, like
		// unparseable ones.
		Identifier id = recipeId.length() <= 512 ? Identifier.tryParse(recipeId) : null;
		ServerPlayer serverPlayer = context.player();
		if (id == null) {
			feedback(serverPlayer, "unavailable");
			return;
		}

		ServerLevel level = serverPlayer.level();
		ResourceKey<Recipe<?>> recipeKey = ResourceKey.create(Registries.RECIPE, id);
		RecipeHolder<?> entry = level.getServer().getRecipeManager().byKey(recipeKey).orElse(null);
		// Uses the same rules as the catalog: unknown, non-crafting or unsupported recipes, and
		// those locked by the limited-crafting rule, are unavailable.
		if (entry == null || !(entry.value() instanceof CraftingRecipe recipe)
				|| !RemoteCraftingRecipes.isSupported(recipe)
				|| level.getGameRules().get(GameRules.LIMITED_CRAFTING) && !serverPlayer.getRecipeBook().contains(entry.id())) {
			feedback(serverPlayer, "unavailable");
			return;
		}
		// The result is the first non-empty display stack, as in the catalog; an empty or
		// feature-disabled result makes the recipe unavailable.
		ItemStack output = recipe.display().stream()
				.map(display -> display.result().resolveForFirstStack(SlotDisplayContext.fromLevel(level)))
				.filter(stack -> !stack.isEmpty())
				.findFirst()
				.orElse(ItemStack.EMPTY);
		if (output.isEmpty() || !output.isItemEnabled(level.enabledFeatures())) {
			feedback(serverPlayer, "unavailable");
			return;
		}

		int missing = RemoteCraftingFill.fill(context, remoteWrapper(), getCraftMatrix(), recipe,
				includePlayerInventory, maxTransfer);
		// A negative count means incompatible. Zero means the grid is complete, so the recipe is
		// marked used. A positive count becomes the argument of the "missing" message.
		if (missing < 0) {
			feedback(serverPlayer, "incompatible");
		} else if (missing == 0) {
			setRecipeUsed(recipeKey);
			feedback(serverPlayer, "ready");
		} else {
			feedback(serverPlayer, "missing", missing);
		}
	}

	/**
	 * The key is the MESSAGE prefix plus the short name, for example MESSAGE + "ready". The true
	 * flag shows it as an overlay message rather than a chat line.
	 */
	private static void feedback(ServerPlayer player, String message, Object... arguments) {
		player.sendSystemMessage(Component.translatable(MESSAGE + message, arguments), true);
	}
}
