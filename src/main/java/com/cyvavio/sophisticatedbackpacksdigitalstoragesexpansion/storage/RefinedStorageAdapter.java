/*
 * Connects the storage layer to Refined Storage controllers. identify and resolve recognise a
 * ControllerBlockEntity at a position, and resolve wraps it in a Target that looks up the
 * controller's network and storage component on every call. A controller without a network
 * therefore reads as empty, accepts 0 and extracts 0. Access checks combine the network's security
 * permission for the requested operation with its wireless range validators. Listing, counting,
 * inserting and extracting convert between ItemStack and ItemResource, and terminal stocks are
 * keyed by RsKey.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalSyncTracker;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.node.GraphNetworkComponent;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.common.api.security.PlatformSecurityNetworkComponent;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemPlayerValidator;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.common.security.BuiltinPermission;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

public final class RefinedStorageAdapter implements StorageAdapter {
    public static final String BACKEND_ID = "refinedstorage";

    @Override
    public String backendId() {
        return BACKEND_ID;
    }

    @Override
    public Optional<StorageEndpoint> identify(final Level level, final BlockPos pos) {
        // Only the block entity type is checked here, not whether the controller has a network.
        // The immutable copy keeps a mutable position passed in from changing the endpoint.
        if (level.getBlockEntity(pos) instanceof ControllerBlockEntity) {
            return Optional.of(new StorageEndpoint(BACKEND_ID, level.dimension(), pos.immutable()));
        }

        return Optional.empty();
    }

    @Override
    public Optional<StorageTarget> resolve(final ServerLevel level, final StorageEndpoint endpoint) {
        // The block entity at the stored position is checked again, so a removed or replaced
        // controller resolves to empty.
        if (level.getBlockEntity(endpoint.pos()) instanceof ControllerBlockEntity controller) {
            return Optional.of(new Target(endpoint, controller));
        }

        return Optional.empty();
    }

    /**
     * Stores the controller rather than its network, so each method sees the network as it is at
     * call time.
     */
    private record Target(StorageEndpoint endpoint, ControllerBlockEntity controller) implements StorageTarget {
        @SuppressWarnings("resource")
        private Optional<StorageNetworkComponent> storage() {
            // Empty when the controller has no network, and Optional.map also turns a null
            // component into empty.
            return Optional.ofNullable(controller.getNetworkForItem())
                    .map(network -> network.<StorageNetworkComponent>getComponent(StorageNetworkComponent.class));
        }

        @Override
        public boolean isReachable(final ServerPlayer player, final SourceLocation source) {
            // Reachability is judged by insert access alone.
            return canAccess(player, source, StorageOperation.INSERT);
        }

        @Override
        @SuppressWarnings("resource")
        public boolean canAccess(final ServerPlayer player, final SourceLocation source, final StorageOperation operation) {
            Network network = controller.getNetworkForItem();

            // Without a network or storage component, no operation is allowed.
            if (network == null || network.getComponent(StorageNetworkComponent.class) == null) {
                return false;
            }

            PlatformSecurityNetworkComponent security = network.getComponent(PlatformSecurityNetworkComponent.class);
            // Every operation other than INSERT is checked against the EXTRACT permission.
            BuiltinPermission permission = operation == StorageOperation.INSERT
                    ? BuiltinPermission.INSERT
                    : BuiltinPermission.EXTRACT;

            // A network without a security component lets every player pass this check.
            if (security != null && !security.isAllowed(permission, player)) {
                return false;
            }

            GraphNetworkComponent graph = network.getComponent(GraphNetworkComponent.class);

            if (graph == null) {
                return false;
            }

            // The source counts as in range if any wireless validator on the network accepts its position.
            NetworkItemPlayerValidator.PlayerCoordinates coordinates =
                    new NetworkItemPlayerValidator.PlayerCoordinates(source.dimension(), source.position());

            // anyMatch is false when the network has no validators, so access needs at least one
            // validator that accepts the position.
            return graph.getContainers(NetworkItemPlayerValidator.class).stream()
                    .anyMatch(validator -> validator.isValid(coordinates));
        }

        @Override
        public boolean hasStoredMatching(final ServerPlayer player, final Predicate<ItemStack> matches, final Optional<Item> item) {
            // Only item resources with a positive amount count. An empty item Optional matches any
            // item, and the predicate sees a single-count stack.
            return storage()
                    .map(storage -> storage.getAll().stream().anyMatch(value ->
                            value.amount() > 0
                                    && value.resource() instanceof ItemResource resource
                                    && item.map(resource.toItemStack(1)::is).orElse(true)
                                    && matches.test(resource.toItemStack(1))))
                    .orElse(false);
        }

        @Override
        public IItemHandler getAvailableItems(final ServerPlayer player) {
            // Each item resource yields one single-count stack, and stored amounts are dropped.
            List<ItemStack> items = new ArrayList<>();
            storage().ifPresent(storage -> storage.getAll().forEach(amount -> {
                if (amount.resource() instanceof ItemResource itemResource) {
                    items.add(itemResource.toItemStack(1));
                }
            }));
            return new SnapshotItemHandler(items);
        }

        @Override
        public int simulateInsert(final ItemStack stack, final ServerPlayer player) {
            // Without a storage component, the accepted amount is 0.
            long accepted = storage()
                    .map(storage -> storage.insert(ItemResource.ofItemStack(stack), stack.getCount(), Action.SIMULATE, actor(player)))
                    .orElse(0L);
            return ItemInsertion.acceptedCount(stack, accepted);
        }

        @Override
        public ItemStack insert(final ItemStack stack, final ServerPlayer player) {
            // Executes with the player's profile name as the actor.
            long accepted = storage()
                    .map(storage -> storage.insert(ItemResource.ofItemStack(stack), stack.getCount(), Action.EXECUTE, actor(player)))
                    .orElse(0L);
            return ItemInsertion.remainder(stack, accepted);
        }

        @Override
        public List<StoredItemAmount> getAvailableItemAmounts(final ServerPlayer player) {
            List<StoredItemAmount> items = new ArrayList<>();
            storage().ifPresent(storage -> {
                // Identities come from getAvailableItems, and each amount is then looked up with
                // storage.get. Entries that read 0 at that moment are dropped, and the returned
                // list is unmodifiable.
                var identities = getAvailableItems(player);
                for (int slot = 0; slot < identities.getSlots(); slot++) {
                    ItemStack stack = identities.getStackInSlot(slot);
                    if (!stack.isEmpty()) {
                        ItemResource resource = ItemResource.ofItemStack(stack);
                        long amount = storage.get(resource);
                        if (amount > 0) {
                            items.add(new StoredItemAmount(resource.toItemStack(1), amount));
                        }
                    }
                }
            });
            return List.copyOf(items);
        }

        @Override
        public List<TerminalSyncTracker.Stock<TerminalKey>> terminalStocks(final ServerPlayer player) {
            List<TerminalSyncTracker.Stock<TerminalKey>> stocks = new ArrayList<>();
            storage().ifPresent(storage -> storage.getAll().forEach(value -> {
                // Keeps the full long amount, giving one stock per positive item resource.
                if (value.amount() > 0 && value.resource() instanceof ItemResource resource) {
                    stocks.add(new TerminalSyncTracker.Stock<>(new RsKey(resource), value.amount()));
                }
            }));
            return stocks;
        }

        @Override
        public int simulateExtract(final ItemStack stack, final int amount, final ServerPlayer player) {
            long extracted = storage()
                    .map(storage -> storage.extract(ItemResource.ofItemStack(stack), amount, Action.SIMULATE, actor(player)))
                    .orElse(0L);
            // The count is measured against a copy sized to the requested amount, not against the
            // stack's own count.
            return ItemInsertion.acceptedCount(stack.copyWithCount(amount), extracted);
        }

        @Override
        public ItemStack extract(final ItemStack stack, final int amount, final ServerPlayer player) {
            long extracted = storage()
                    .map(storage -> storage.extract(ItemResource.ofItemStack(stack), amount, Action.EXECUTE, actor(player)))
                    .orElse(0L);
            int count = ItemInsertion.acceptedCount(stack.copyWithCount(amount), extracted);

            // A count of 0 yields ItemStack.EMPTY; otherwise the result is a copy of the stack
            // with that count.
            return count == 0 ? ItemStack.EMPTY : stack.copyWithCount(count);
        }

        private static Actor actor(final ServerPlayer player) {
            // Each call builds a new actor that names the player by their profile name.
            return () -> player.getGameProfile().name();
        }
    }

    /**
     * Record equality follows the wrapped ItemResource, so two keys match when their resources are
     * equal. exemplar gives a single-count stack.
     */
    private record RsKey(ItemResource resource) implements TerminalKey {
        @Override
        public ItemStack exemplar() {
            return resource.toItemStack(1);
        }
    }
}
