/*
 * Runs the Remote Terminal upgrade tab on both sides of a storage menu. On the server, an open
 * message stores the client's token, resets the diff tracker and refreshes at once. After that,
 * onPlayerTick drives serverTick, which re-lists the network every REFRESH_TICKS ticks; refresh
 * folds the listing into the tracker and hands any change to send, which slices it into payloads.
 * Clicks and shift-moved stacks work within the same session and set refreshIn to 1 so the next
 * tick re-lists. On the client, openSession and closeSession bracket a session id that receiveSync
 * checks before applying any payload to the repository.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.NbtChecks;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageOperation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageTransferGuard;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.TerminalKey;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalAction;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.terminal.TerminalSyncTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;

import org.slf4j.Logger;

/**
 * Server-side: while a session is open, the container lists the linked network on a fixed schedule,
 * diffs it against what the client has already seen and sends that diff as sync payloads; clicks are
 * handed to {@link RemoteTerminalService#click}.
 *
 * <p>Client-side: it keeps the mirrored repository, status and capability flags, and sends session,
 * click and settings messages to the server.
 */
public final class RemoteTerminalUpgradeContainer
    extends LinkedStorageUpgradeContainer<RemoteTerminalUpgradeWrapper, RemoteTerminalUpgradeContainer>
{
    /** How often a session lists the network and ships a diff, in game ticks. */
    static final int REFRESH_TICKS = 10;

    /**
     * The factory lambda casts the wrapper it is given to RemoteTerminalUpgradeWrapper before
     * building the container; RemoteUpgradeRegistrations registers this type under the terminal
     * item's id.
     */
    public static final UpgradeContainerType<RemoteTerminalUpgradeWrapper, RemoteTerminalUpgradeContainer> TYPE
        = new UpgradeContainerType<>((player, containerId, wrapper, type) -> new RemoteTerminalUpgradeContainer(player, containerId, (RemoteTerminalUpgradeWrapper) wrapper, type));

    /**
     * Used only for the listing-failure warning in refresh.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Client-side session ids, so a session that was closed and reopened is not mistaken for its predecessor. */
    private static final AtomicLong CLIENT_SESSIONS = new AtomicLong();

    /**
     * Key of the string tag that marks a message as a session message; its value is OPEN, CLOSE or
     * CLICK.
     */
    private static final String SESSION = "remoteTerminal";
    /**
     * settingsMessage puts only this key and no SESSION tag, so settings travel apart from session
     * messages.
     */
    private static final String SETTINGS = "remoteTerminalSettings";

    private static final String OPEN = "open";
    private static final String CLOSE = "close";
    private static final String CLICK = "click";

    // --- Server state ---

    private final TerminalSyncTracker<TerminalKey> tracker = new TerminalSyncTracker<>();

    /** Nonzero while a session is open; the token the client sent when opening it. */
    private long serverSession;
    /** Counts down to the next list-and-diff. */
    private int refreshIn;
    /** Last status/flags sent, so an unchanged network costs no traffic. */
    private int sentStatus = -1;
    /**
     * Starts at -1, which no flag combination (0 to 7) or status ordinal can equal, so the first
     * refresh of a session always sends.
     */
    private int sentFlags = -1;
    /** Game tick of the last processed click, for the double-click guard. */
    private long lastClickTick = Long.MIN_VALUE;

    /**
     * Whether listing the network last threw, so a broken provider logs its stack once rather than
     * once per cycle.
     */
    private boolean listingFailed;

    /** Shift-click insert target, resolved once per game tick however many stacks move in it. */
    private long shiftTick = Long.MIN_VALUE;
    /**
     * Empty when the last resolution found no insert target or no current menu; endServerSession
     * clears it together with shiftTick so a later session resolves afresh.
     */
    private Optional<StorageTarget> shiftTarget = Optional.empty();

    /** How this session opens connections; replaced only by {@link #useTestAccess}. */
    private TerminalAccess access = TerminalAccess.NATIVE;

    /**
     * Every payload built by send goes through this field; by default it sends through
     * PacketDistributor to this container's player.
     */
    private Consumer<RemoteTerminalSyncPayload> sender = this::sendToPlayer;

    // --- Client-side mirror ---

    private final RemoteTerminalRepository repository = new RemoteTerminalRepository();
    /** Our session's id: nonzero only while this side wants the repository mirrored. */
    private long clientSession;
    /**
     * Reads as UNAVAILABLE until a payload for the current session arrives; getStatus maps the
     * ordinal back to the enum.
     */
    private int clientStatus = StorageConnection.Status.UNAVAILABLE.ordinal();
    /**
     * Bit 1 means can extract, bit 2 can insert and bit 4 disabled, copied as they are from the
     * server's refresh.
     */
    private int clientFlags;
    /**
     * receiveSync sets it and openSession and closeSession clear it, so it is true only after the
     * current session has received at least one payload.
     */
    private boolean synced;

    public RemoteTerminalUpgradeContainer(Player player, int upgradeContainerId, RemoteTerminalUpgradeWrapper wrapper, UpgradeContainerType<RemoteTerminalUpgradeWrapper, RemoteTerminalUpgradeContainer> type) {
        super(player, upgradeContainerId, wrapper, type);
    }

    @Override
    public void onInit() {
        // Clear the storage's open-tab marker if it points at this container while the player's
        // current menu belongs to some other storage.
        IStorageWrapper storage = upgradeWrapper.getStorageWrapper();
        // The pattern binds menu only when the open menu is a storage menu; ownMenu is true when
        // that menu belongs to this upgrade's own storage.
        boolean ownMenu = player.containerMenu instanceof StorageContainerMenuBase<?> menu
            && menu.getStorageWrapper() == storage;
        // filter keeps the tab id only when it equals this container's id, so a marker for another
        // tab is left alone, and an absent marker leaves nothing to remove.
        if (!ownMenu && storage.getOpenTabId().filter(id -> id == getUpgradeContainerId()).isPresent())
        {
            storage.removeOpenTabId();
        }
    }

    /** Test-only: replaces how connections are opened and how sync payloads are sent. */
    public void useTestAccess(TerminalAccess newAccess, Consumer<RemoteTerminalSyncPayload> newSender)
    {
        // The replacements take effect from the next call that reads them: refresh, click and
        // interceptShiftMove read access, and send reads sender.
        access = newAccess;
        sender = newSender;
    }

    // --- Wire messages (client -> server) ---

    public static CompoundTag openMessage(long token)
    {
        // The token is the client's session id; the server echoes it in every sync payload so the
        // client can drop payloads from earlier sessions.
        CompoundTag message = sessionMessage(OPEN);
        message.putLong("token", token);
        return message;
    }

    public static CompoundTag closeMessage()
    {
        return sessionMessage(CLOSE);
    }

    public static CompoundTag clickMessage(long serial, TerminalAction action)
    {
        CompoundTag message = sessionMessage(CLICK);
        // The serial names the entry in the server's tracker; the action travels as its ordinal
        // and the server turns it back with TerminalAction.byOrdinal.
        message.putLong("serial", serial);
        message.putInt("action", action.ordinal());
        return message;
    }

    public static CompoundTag settingsMessage(RemoteTerminalSettings settings)
    {
        CompoundTag message = new CompoundTag();
        // Settings travel whole, as the tag from RemoteTerminalSettings.toTag.
        message.put(SETTINGS, settings.toTag());
        return message;
    }

    private static CompoundTag sessionMessage(String kind)
    {
        // Every session message is a compound with one string under SESSION; openMessage and
        // clickMessage add their fields to it.
        CompoundTag message = new CompoundTag();
        message.putString(SESSION, kind);
        return message;
    }

    // --- Server handlers ---

    @Override
    protected void handleSettingsPacket(CompoundTag data)
    {
        // A message without a compound under SETTINGS is ignored, and the stored settings stay
        // unchanged.
        if (NbtChecks.has(data, SETTINGS, Tag.TAG_COMPOUND))
        {
            upgradeWrapper.setSettings(RemoteTerminalSettings.fromTag(data.getCompoundOrEmpty(SETTINGS)));
        }
    }

    @Override
    protected void handleAction(String action, UpgradeOperationContext context)
    {
        // Sessions are message-driven; there are no fire-and-forget actions.
    }

    @Override
    protected boolean handleSessionPacket(CompoundTag data, UpgradeOperationContext context)
    {
        // Returning false reports the packet as not a session message; every message with a
        // SESSION string returns true below, even one of unknown kind.
        if (!NbtChecks.has(data, SESSION, Tag.TAG_STRING))
        {
            return false;
        }
        switch (data.getStringOr(SESSION, ""))
        {
            case OPEN ->
            {
                // A missing token reads as 0. That leaves serverSession at 0, so serverTick, click
                // and interceptShiftMove treat the session as closed; the refresh below still runs
                // once.
                serverSession = data.getLongOr("token", 0L);
                // The new session shares no state with the previous one.
                tracker.reset();
                sentStatus = -1;
                sentFlags = -1;
                listingFailed = false;
                // Immediate: a session's first screen should not wait out a refresh interval.
                refresh(context);
                // Counting from here, serverTick refreshes on its tenth call: the pre-decrement
                // takes 10 down to 0 on that call.
                refreshIn = REFRESH_TICKS;
            }
            case CLOSE -> endServerSession();
            case CLICK -> click(data, context);
            default ->
            {
                // Unknown session messages are ignored.
            }
        }
        return true;
    }

    private void click(CompoundTag data, UpgradeOperationContext context)
    {
        // Clicks outside an open session, including any that arrive after close, are dropped.
        if (serverSession == 0L)
        {
            return;
        }
        // A missing action defaults to -1; the click is dropped whenever byOrdinal yields null.
        TerminalAction action = TerminalAction.byOrdinal(data.getIntOr("action", -1));
        if (action == null)
        {
            return;
        }
        if (!upgradeWrapper.isEnabled())
        {
            // The true argument shows the message in the action bar rather than the chat.
            context.player().sendSystemMessage(Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.disabled"), true);
            return;
        }

        // Double-click guard: at most one click is processed per game tick.
        long now = context.player().level().getGameTime();
        // lastClickTick starts at Long.MIN_VALUE, so the first click always passes; a second click
        // in the same tick is dropped, not queued.
        if (lastClickTick == now)
        {
            return;
        }
        lastClickTick = now;

        long serial = data.getLongOr("serial", 0L);
        // Key and amount both come from the same serial, looked up against the tracker's last
        // update.
        Optional<TerminalKey> key = tracker.keyFor(serial);
        // An extract naming an entry the tracker does not know is dropped.
        if (action.extracts() && key.isEmpty())
        {
            return;
        }
        // For actions that do not extract, key may be empty and reaches the service as an empty
        // Optional.
        RemoteTerminalService.click(access, context, upgradeWrapper, action, key, tracker.amountOf(serial));
        // The click changed the network; re-list on the next tick.
        refreshIn = 1;
    }

    /** Ticks every Remote Terminal container in a server player's open storage menu. */
    public static void onPlayerTick(PlayerTickEvent.Post event)
    {
        // Only server players with a storage menu open are ticked.
        if (event.getEntity() instanceof ServerPlayer serverPlayer
            && serverPlayer.containerMenu instanceof StorageContainerMenuBase<?> menu)
        {
            // Every terminal tab in the menu is ticked, not only the visible one; a tab without an
            // open session returns at once.
            for (UpgradeContainerBase<?, ?> container : menu.getUpgradeContainers().values())
            {
                if (container instanceof RemoteTerminalUpgradeContainer terminal)
                {
                    terminal.serverTick(serverPlayer);
                }
            }
        }
    }

    public void serverTick(ServerPlayer serverPlayer)
    {
        if (serverSession == 0L)
        {
            return;
        }
        // The menu that opened the session is gone: end it, the client's close message may never come.
        Optional<UpgradeOperationContext> context = UpgradeOperationContext.fromCurrentMenu(serverPlayer, this);
        if (context.isEmpty())
        {
            endServerSession();
            return;
        }
        // Pre-decrement: with refreshIn at 1, as set by click or a shift-move, this reaches 0 and
        // refreshes on the very next tick.
        if (--refreshIn > 0)
        {
            return;
        }
        // The counter is reset before refresh, so the interval is the same whether or not refresh
        // sends anything.
        refreshIn = REFRESH_TICKS;
        refresh(context.get());
    }

    /**
     * Lets shift-clicked stacks go into the linked network instead of the storage.
     *
     * @return on the server, the accepted amount, or {@code 0} when the network took none of it;
     *         on the client, {@code 0} while a synced session can insert; {@code -1} when the
     *         intercept does not apply and normal storage insertion should run.
     */
    public int interceptShiftMove(ItemStack stack, boolean fromBackpack)
    {
        // Empty stacks and a disabled upgrade fall through to normal storage insertion.
        if (stack.isEmpty() || !upgradeWrapper.isEnabled())
        {
            return -1;
        }
        RemoteTerminalSettings settings = upgradeWrapper.getSettings();
        // Stacks leaving the backpack follow backpackShift and stacks from the player inventory
        // follow inventoryShift; only NETWORK intercepts.
        if (fromBackpack
            ? settings.backpackShift() != RemoteTerminalSettings.BackpackShift.NETWORK
            : settings.inventoryShift() != RemoteTerminalSettings.InventoryShift.NETWORK)
        {
            return -1;
        }
        if (!(player instanceof ServerPlayer serverPlayer))
        {
            // Client-side: only intercept while our session is synced and can insert.
            return clientSession != 0L && isSynced() && canInsert() && !isDisabled() ? 0 : -1;
        }
        // Only an open session may take shift-clicked stacks.
        if (serverSession == 0L)
        {
            return -1;
        }

        long now = serverPlayer.level().getGameTime();
        // The first shift-move of a tick resolves the insert target. Later moves in the same tick
        // reuse shiftTarget, so a shift-click that moves many stacks connects only once.
        if (now != shiftTick)
        {
            shiftTick = now;
            shiftTarget = Optional.empty();
            // Without a current-menu context the target stays empty for the rest of this tick, and
            // every stack falls back to storage insertion.
            Optional<UpgradeOperationContext> context = UpgradeOperationContext.fromCurrentMenu(serverPlayer, this);
            if (context.isPresent())
            {
                shiftTarget = access.connect(serverPlayer, getEndpoint(),
                    context.get().source(), StorageOperation.INSERT).target();
            }
        }
        if (shiftTarget.isEmpty())
        {
            return -1;
        }

        int accepted;
        // The guard from blockExternalInsertion is held only around the insert; try-with-resources
        // closes it even if insert throws.
        try (StorageTransferGuard ignored = StorageTransferGuard.blockExternalInsertion(upgradeWrapper.getStorageWrapper()))
        {
            // Offer a copy and count what the target took.
            ItemStack offer = stack.copy();
            ItemStack remainder = shiftTarget.get().insert(offer, serverPlayer);
            // For example, offering 64 with a remainder of 16 gives 48 accepted, and an empty
            // remainder means all 64 were taken; Math.max keeps the result from going negative.
            accepted = Math.max(0, offer.getCount() - (remainder.isEmpty() ? 0 : remainder.getCount()));
        }
        // Returning 0 rather than -1 reports the move as handled, so the stack stays put instead
        // of going into the storage, and the player is told the network is full.
        if (accepted == 0)
        {
            serverPlayer.sendSystemMessage(Component.translatable("message.sophisticated_backpacks_digital_storages_expansion.terminal.network_full"), true);
            return 0;
        }
        // The caller's stack is reduced only here, by exactly what the network accepted.
        stack.shrink(accepted);
        // Put the client back in sync now, not a refresh interval later.
        refreshIn = 1;
        return accepted;
    }

    private void endServerSession()
    {
        // A zero session stops ticks, clicks and shift-moves. sentStatus and sentFlags keep their
        // values until the next open resets them.
        serverSession = 0L;
        shiftTarget = Optional.empty();
        shiftTick = Long.MIN_VALUE;
        tracker.reset();
    }

    private void refresh(UpgradeOperationContext context)
    {
        ServerPlayer serverPlayer = context.player();
        // Bit 1 means can extract, 2 can insert and 4 disabled; the client reads the same bits in
        // canExtract, canInsert and isDisabled.
        int flags = 0;
        // Stays empty when the upgrade is disabled, when there is no extract target or after a
        // listing failure, so the tracker is then updated with no stocks.
        List<TerminalSyncTracker.Stock<TerminalKey>> stocks = List.of();
        int status;

        if (!upgradeWrapper.isEnabled())
        {
            flags |= RemoteTerminalSyncPayload.FLAG_DISABLED;
            status = StorageConnection.Status.UNAVAILABLE.ordinal();
        }
        else
        {
            // Report both capabilities so the client knows which actions are available.
            StorageConnection extract = access.connect(serverPlayer, getEndpoint(), context.source(), StorageOperation.EXTRACT);
            // Both connections are opened on every refresh, so a target that appears or vanishes
            // shows up within one interval.
            StorageConnection insert = access.connect(serverPlayer, getEndpoint(), context.source(), StorageOperation.INSERT);
            if (extract.target().isPresent())
            {
                flags |= RemoteTerminalSyncPayload.FLAG_EXTRACT;
            }
            if (insert.target().isPresent())
            {
                flags |= RemoteTerminalSyncPayload.FLAG_INSERT;
            }
            // Either capability counts as connected; otherwise report the extract side's status.
            status = flags != 0 ? StorageConnection.Status.CONNECTED.ordinal() : extract.status().ordinal();

            if (extract.target().isPresent())
            {
                try
                {
                    stocks = extract.target().get().terminalStocks(serverPlayer);
                    // Cleared on success, so a later failure logs its stack again.
                    listingFailed = false;
                }
                catch (RuntimeException exception)
                {
                    // An exception mid-listing degrades to "unavailable" for this cycle instead of
                    // propagating into the game tick.
                    if (!listingFailed)
                    {
                        LOGGER.warn("Remote Terminal could not list {}", getEndpoint().orElse(null), exception);
                    }
                    listingFailed = true;
                    // The capability bits stay set while the status reads UNAVAILABLE.
                    status = StorageConnection.Status.UNAVAILABLE.ordinal();
                }
            }
        }

        // The tracker is updated even when nothing is sent, so the next diff is taken against this
        // listing.
        TerminalSyncTracker.Delta<TerminalKey> delta = tracker.update(stocks);
        // No change means no packet.
        if (delta.isEmpty() && status == sentStatus && flags == sentFlags)
        {
            return;
        }
        // Recorded before sending, so the next refresh compares against what this payload carries.
        sentStatus = status;
        sentFlags = flags;
        send(serverPlayer, delta, status, flags);
    }

    /** Slices a diff into size-limited packets; an oversized entry is skipped so it can never stall the cursor. */
    private void send(ServerPlayer serverPlayer, TerminalSyncTracker.Delta<TerminalKey> delta, int status, int flags)
    {
        int menuId = serverPlayer.containerMenu.containerId;
        List<RemoteTerminalSyncPayload.Entry> upserts = new ArrayList<>();
        // Only the first payload of a diff may carry the full flag, and only when the delta itself
        // is full.
        boolean full = true;
        int removedIndex = 0;

        int upsertIndex = 0;
        // Because this is a do-while, at least one payload goes out even for an empty delta; that
        // is how a status or flag change alone reaches the client.
        do
        {
            upserts.clear();
            int encodedBytes = 0;
            // At most 128 entries per packet.
            while (upsertIndex < delta.upserts().size() && upserts.size() < RemoteTerminalSyncPayload.MAX_ENTRIES)
            {
                TerminalSyncTracker.Upsert<TerminalKey> upsert = delta.upserts().get(upsertIndex);
                // Only new entries carry the exemplar stack; known ones send serial and amount
                // with an empty stack.
                RemoteTerminalSyncPayload.Entry entry = new RemoteTerminalSyncPayload.Entry(
                    upsert.serial(), upsert.amount(), upsert.isNew() ? upsert.key().exemplar() : ItemStack.EMPTY);
                int size = RemoteTerminalSyncPayload.encodedSize(serverPlayer.registryAccess(), entry);
                if (size > RemoteTerminalSyncPayload.MAX_ENTRY_BYTES)
                {
                    upsertIndex++; // never stall the cursor on one oversized stack
                    continue;
                }
                // The first entry of a packet is always taken, so an entry between 524288 and
                // 921600 bytes travels alone; later entries end the packet once the total would
                // pass 524288.
                if (!upserts.isEmpty() && encodedBytes + size > RemoteTerminalSyncPayload.MAX_PAGE_BYTES)
                {
                    break;
                }
                upserts.add(entry);
                encodedBytes += size;
                upsertIndex++;
            }
            // Removals go at most 4096 per payload, alongside the upserts. For example, 5000
            // removals and 300 small upserts give three payloads: 128 upserts with 4096 removals,
            // 128 with 904, and 44 with 0.
            int removedCount = Math.min(RemoteTerminalSyncPayload.MAX_REMOVED, delta.removed().size() - removedIndex);
            long[] removed = new long[removedCount];
            for (int i = 0; i < removed.length; i++)
            {
                removed[i] = delta.removed().get(removedIndex + i);
            }
            removedIndex += removedCount;

            // List.copyOf is needed because upserts is cleared and refilled for the next payload.
            sender.accept(new RemoteTerminalSyncPayload(menuId, getUpgradeContainerId(), serverSession, full && delta.full(), status, flags, List.copyOf(upserts), removed));
            full = false;
        }
        while (upsertIndex < delta.upserts().size() || removedIndex < delta.removed().size());
    }

    private void sendToPlayer(RemoteTerminalSyncPayload payload)
    {
        PacketDistributor.sendToPlayer((ServerPlayer) player, payload);
    }

    // --- Client API ---

    /** Asks the server to start mirroring the network. */
    public void openSession()
    {
        // Each open takes a fresh id from the shared counter, so payloads still in flight for an
        // earlier session carry a different token and receiveSync drops them.
        clientSession = CLIENT_SESSIONS.incrementAndGet();
        repository.clear();
        synced = false;
        // The lambda sends the id taken at this call.
        long token = clientSession;
        sendDataToServer(() -> openMessage(token));
    }

    /** Ends the session: server ticks stop, the mirror is not carried into the next open. */
    public void closeSession()
    {
        // Without a session there is nothing to close, so no close message is sent.
        if (clientSession == 0L)
        {
            return;
        }
        clientSession = 0L;
        repository.clear();
        synced = false;
        sendDataToServer(RemoteTerminalUpgradeContainer::closeMessage);
    }

    public void click(long serial, TerminalAction action)
    {
        // Clicks without a session are not sent; the server's click drops any that arrive while
        // its session is 0.
        if (clientSession == 0L)
        {
            return;
        }
        sendDataToServer(() -> clickMessage(serial, action));
    }

    void receiveSync(RemoteTerminalSyncPayload payload)
    {
        // Anything not addressed to our current session is stale.
        if (clientSession == 0L || payload.session() != clientSession)
        {
            return;
        }
        // Status and flags are taken from every accepted payload, including the later slices of
        // one diff.
        repository.apply(payload);
        clientStatus = payload.status();
        clientFlags = payload.flags();
        synced = true;
    }

    public boolean hasClientSession()
    {
        return clientSession != 0L;
    }

    public RemoteTerminalRepository getRepository()
    {
        return repository;
    }

    public boolean isSynced()
    {
        return synced;
    }

    public StorageConnection.Status getStatus()
    {
        // Ordinals come straight off the wire; any value outside the enum's range, such as -1,
        // reads as UNAVAILABLE.
        StorageConnection.Status[] values = StorageConnection.Status.values();
        return clientStatus >= 0 && clientStatus < values.length ? values[clientStatus] : StorageConnection.Status.UNAVAILABLE;
    }

    public boolean canExtract()
    {
        return (clientFlags & RemoteTerminalSyncPayload.FLAG_EXTRACT) != 0;
    }

    public boolean canInsert()
    {
        return (clientFlags & RemoteTerminalSyncPayload.FLAG_INSERT) != 0;
    }

    public boolean isDisabled()
    {
        return (clientFlags & RemoteTerminalSyncPayload.FLAG_DISABLED) != 0;
    }

    public RemoteTerminalSettings getSettings()
    {
        return upgradeWrapper.getSettings();
    }

    public void setSettings(RemoteTerminalSettings settings)
    {
        // Applied locally first so the client shows the change at once, then sent so the server's
        // handleSettingsPacket stores the same settings.
        upgradeWrapper.setSettings(settings);
        sendDataToServer(() -> settingsMessage(settings));
    }
}
