/*
 * Moves energy into single energy items held by a server player (the selected hotbar slot, armor,
 * offhand, main inventory and backpack slots, each group toggled separately). The energy comes
 * from up to three sources: the linked storage's stored energy, its network energy above a
 * reserve, and the backpack's own energy handler. tick checks the upgrade and player, sets a
 * cooldown, collects chargeable targets, derives a budget, connects to the endpoint while a guard
 * keyed by the backpack's contents id is open, orders the sources by priority and passes
 * everything to chargeAll. chargeAll spends the budget target by target. charge splits each
 * target's demand across the sources, really extracts each share, inserts it, and gives back
 * whatever the item refused.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.mojang.logging.LogUtils;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.config.RemoteBatteryConfig;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.energy.EnergyTransferPlanner;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EnergyCell;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EnergyStorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EnergyStorageConnection;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EnergyStorageTarget;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EnergyTransferGuard;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;
import net.p3pp3rf1y.sophisticatedcore.inventory.InventoryHandler;

import org.slf4j.Logger;

/// Charges energy items carried by the player from the linked storage and the backpack's own battery.
public final class RemoteBatteryService {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Cooldown used when the holder can't be charged or the endpoint has no energy support, four
     * times the 10-tick interval of a normal pass.
     */
    private static final int PAUSED_COOLDOWN_TICKS = 40;

    private RemoteBatteryService() {}

    static void tick(RemoteBatteryUpgradeWrapper wrapper, Entity entity, Level level) {
        // A wrapper that is no longer among the storage's upgrade slot wrappers is ignored, and no
        // cooldown is set.
        if (!isInstalled(wrapper)) return;
        // Non-player holders and fake, dead or spectating players pause the upgrade for the longer
        // cooldown.
        if (!(entity instanceof ServerPlayer player) || !validPlayer(player)) {
            wrapper.setOperationCooldown(level, PAUSED_COOLDOWN_TICKS);
            return;
        }
        // The normal cooldown is set before any work, so a pass that finds nothing to do still
        // waits 10 ticks.
        wrapper.setOperationCooldown(level, EnergyTransferPlanner.OPERATION_INTERVAL_TICKS);

        // Targets are gathered first, and with none no connection to the linked storage is opened.
        List<ChargeTarget> targets = collectTargets(wrapper, player);
        if (targets.isEmpty()) return;

        // The rate comes from the battery config's max input/output and the backpack's slot row
        // count. The budget passes the same 10 ticks as the cooldown, and a zero or negative
        // budget ends the pass.
        long feRate = EnergyTransferPlanner.fePerTick(wrapper.getMaxInputOutput(), wrapper.getStorageWrapper().getNumberOfSlotRows());
        long budget = EnergyTransferPlanner.operationBudget(feRate, EnergyTransferPlanner.OPERATION_INTERVAL_TICKS);
        if (budget <= 0) return;

        UUID backpackId = wrapper.getStorageWrapper().getContentsUuid().orElse(null);
        // Java skips close() for a null resource, so a backpack without a contents id runs without
        // a guard; otherwise the guard stays open until every transfer below has finished.
        try (EnergyTransferGuard ignored = backpackId == null ? null : EnergyTransferGuard.blockExternalAccess(backpackId)) {
            EnergyStorageConnection connection = EnergyStorageAdapterRegistry.connect(player, wrapper.getEndpoint(), SourceLocation.carriedBy(player));
            // Only UNSUPPORTED_ENERGY pauses the upgrade; with other statuses a missing target
            // just leaves the network sources out.
            if (connection.status() == EnergyStorageConnection.Status.UNSUPPORTED_ENERGY) {
                wrapper.setOperationCooldown(level, PAUSED_COOLDOWN_TICKS);
                return;
            }

            // The backpack's energy handler, when present, is wrapped as the local cell; without
            // one only the network sources remain.
            List<Source> sources = orderedSources(wrapper.getSourcePriority(), connection.target().orElse(null), player,
                    RemoteBatteryConfig.networkReserveRatio(),
                    wrapper.getStorageWrapper().getEnergyHandler().map(EnergyCell::of).orElse(null));
            chargeAll(targets, budget, sources);
        }
    }

    /**
     * Charges targets in list order, each limited to what earlier targets left of the budget, and
     * returns the total delivered. Example: with a budget of 5000, if the first item takes 3000,
     * the second may take at most 2000, and the loop stops once 0 remain. A target's commit runs
     * only when it accepted some energy.
     */
    static long chargeAll(List<ChargeTarget> targets, long budget, List<Source> sources) {
        long delivered = 0;
        // With no sources nothing is attempted and 0 is returned.
        if (sources.isEmpty()) return delivered;
        for (ChargeTarget target : targets) {
            long remaining = budget - delivered;
            if (remaining <= 0) break;
            long accepted = charge(target, remaining, sources);
            delivered += accepted;
            if (accepted > 0) target.commit().run();
        }
        return delivered;
    }

    /**
     * Returns what one target really accepted, summed over all sources.
     */
    private static long charge(ChargeTarget target, long budget, List<Source> sources) {
        // A simulated insert of the clamped budget gives the item's demand; a full or refusing
        // item yields 0 and ends here.
        long demand = target.energy().receive(clampToInt(budget), true);
        if (demand <= 0) return 0;

        List<Long> available = new ArrayList<>(sources.size());
        for (Source source : sources) available.add(source.available());
        // Shares are read at the same index as sources, so there is one requested amount per
        // source, in priority order.
        List<Long> shares = EnergyTransferPlanner.split(demand, available);

        long delivered = 0;
        for (int index = 0; index < sources.size(); index++) {
            long request = shares.get(index);
            if (request <= 0) continue;
            Source source = sources.get(index);
            // Source.extract really removes energy and may move less than requested, so this
            // amount is already gone from the source.
            long extracted = source.extract(request);
            if (extracted <= 0) continue;
            // Real insertion may accept less than the simulation promised. Only the refused remainder is returned.
            long accepted = Math.max(0, target.energy().receive(clampToInt(extracted), false));
            delivered += accepted;
            if (accepted < extracted) {
                long rejected = extracted - accepted;
                long returned = source.giveBack(rejected);
                // Whatever the source can't take back is lost and is only logged.
                if (returned < rejected) {
                    LOGGER.warn("Remote Battery: an item accepted {} FE of the {} FE it simulated; {} FE could not return to its source.",
                            accepted, extracted, rejected - returned);
                }
            }
        }
        return delivered;
    }

    /**
     * Builds at most three sources. A network contributes the stored source and then the
     * reserve-limited network source; a local cell contributes one. NETWORK_FIRST puts the network
     * pair first, and any other priority puts local first. A null network or local cell drops that
     * group, so the list can be empty.
     */
    static List<Source> orderedSources(SourcePriority priority, EnergyStorageTarget network, ServerPlayer player,
            double reserveRatio, EnergyCell local) {
        List<Source> networkSources = network == null ? List.of() : List.of(
                new StoredSource(network, player), new NetworkSource(network, player, reserveRatio));
        List<Source> localSources = local == null ? List.of() : List.of(new LocalSource(local));
        List<Source> result = new ArrayList<>(3);
        if (priority == SourcePriority.NETWORK_FIRST) {
            result.addAll(networkSources);
            result.addAll(localSources);
        } else {
            result.addAll(localSources);
            result.addAll(networkSources);
        }
        return result;
    }

    /**
     * Player slots are scanned before backpack slots. The TreeSet merges duplicate indices, since
     * the selected hotbar slot is also an inventory slot, so each player slot is visited once, in
     * ascending order.
     */
    private static List<ChargeTarget> collectTargets(RemoteBatteryUpgradeWrapper wrapper, ServerPlayer player) {
        List<ChargeTarget> targets = new ArrayList<>();
        Inventory inventory = player.getInventory();
        Set<Integer> slots = new TreeSet<>();

        if (wrapper.shouldCharge(RemoteBatteryUpgradeWrapper.Target.EQUIPMENT)) {
            slots.add(inventory.getSelectedSlot());
            slots.add(Inventory.SLOT_OFFHAND);
            // Slots 36 to 39 are the armor slots of the player Inventory.
            for (int slot = 36; slot < 40; slot++) slots.add(slot);
        }
        if (wrapper.shouldCharge(RemoteBatteryUpgradeWrapper.Target.INVENTORY)) {
            for (int slot = 0; slot < inventory.getNonEquipmentItems().size(); slot++) slots.add(slot);
        }
        for (int slot : slots) {
            ItemStack stack = inventory.getItem(slot);
            if (isEligible(stack)) addTarget(targets, ItemAccess.forPlayerSlot(player, slot));
        }

        // Backpack slots come after every player slot, so they draw on the budget last.
        if (wrapper.shouldCharge(RemoteBatteryUpgradeWrapper.Target.BACKPACK)) {
            InventoryHandler backpack = wrapper.getStorageWrapper().getInventoryHandler();
            for (int slot = 0; slot < backpack.size(); slot++) {
                if (isEligible(backpack.getStackInSlot(slot))) addTarget(targets, ItemAccess.forHandlerIndex(backpack, slot));
            }
        }
        return targets;
    }

    /**
     * Skips stacks that have no item energy capability and stacks already at full capacity.
     */
    private static void addTarget(List<ChargeTarget> targets, ItemAccess access) {
        EnergyHandler energy = access.getCapability(Capabilities.Energy.ITEM);
        if (energy == null || energy.getAmountAsLong() >= energy.getCapacityAsLong()) return;
        targets.add(ChargeTarget.live(EnergyCell.of(energy)));
    }

    /**
     * Only non-empty stacks of exactly one item qualify, and backpack items never do.
     */
    static boolean isEligible(ItemStack stack) {
        return !stack.isEmpty() && stack.getCount() == 1 && !(stack.getItem() instanceof BackpackItem);
    }

    /**
     * Clamps into 0..Integer.MAX_VALUE before narrowing, e.g. -5 gives 0 and 3,000,000,000 gives
     * 2,147,483,647.
     */
    private static int clampToInt(long value) {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, value));
    }

    private static boolean validPlayer(ServerPlayer player) {
        return !(player instanceof FakePlayer) && player.isAlive() && !player.isSpectator();
    }

    private static boolean isInstalled(RemoteBatteryUpgradeWrapper wrapper) {
        return wrapper.getStorageWrapper().getUpgradeHandler().getSlotWrappers().containsValue(wrapper);
    }

    /**
     * Pairs an item's energy cell with an action run after it accepted energy; live targets use a
     * no-op.
     */
    record ChargeTarget(EnergyCell energy, Runnable commit) {
        static ChargeTarget live(EnergyCell energy) {
            return new ChargeTarget(energy, () -> {});
        }
    }

    /**
     * available reports what can be offered now, extract really removes up to an amount and
     * returns what moved, and giveBack reinserts energy and returns what was accepted.
     */
    interface Source {
        long available();
        long extract(long amount);
        long giveBack(long amount);
    }

    /**
     * Uses the target's extractStored/insertStored with no reserve limit; results are clamped to
     * 0..amount.
     */
    private record StoredSource(EnergyStorageTarget target, ServerPlayer player) implements Source {
        @Override
        public long available() {
            // A simulated extractStored of Integer.MAX_VALUE reports how much could come out.
            return Math.max(0, target.extractStored(Integer.MAX_VALUE, true, player));
        }

        @Override
        public long extract(long amount) {
            return Math.max(0, Math.min(amount, target.extractStored(amount, false, player)));
        }

        @Override
        public long giveBack(long amount) {
            return Math.max(0, Math.min(amount, target.insertStored(amount, false, player)));
        }
    }

    /**
     * Uses the target's extract/insert, capped by an allowance that starts as the energy above the
     * reserve ratio when the source is built.
     */
    private static final class NetworkSource implements Source {
        private final EnergyStorageTarget target;
        private final ServerPlayer player;
        /**
         * The allowance shrinks with each extraction and grows with each giveBack. The source list
         * is built once per pass, so this allowance is shared by every target in that pass.
         */
        private long allowance;

        private NetworkSource(EnergyStorageTarget target, ServerPlayer player, double reserveRatio) {
            this.target = target;
            this.player = player;
            this.allowance = EnergyTransferPlanner.availableAboveReserve(
                    target.stored(player), target.capacity(player), reserveRatio);
        }

        @Override
        public long available() {
            // The smaller of the allowance and what a simulated extraction of it would yield.
            return allowance <= 0 ? 0 : Math.min(allowance, target.extract(allowance, true, player));
        }

        @Override
        public long extract(long amount) {
            // The request to the target is capped at the allowance, and the result is clamped to
            // 0..amount.
            long extracted = Math.max(0, Math.min(amount, target.extract(Math.min(amount, allowance), false, player)));
            allowance -= extracted;
            return extracted;
        }

        @Override
        public long giveBack(long amount) {
            // Returned network energy may be spent again in this pass when the real source accepts it.
            long returned = Math.max(0, Math.min(amount, target.insert(amount, false, player)));
            allowance += returned;
            return returned;
        }
    }

    /**
     * Uses the backpack's own cell, whose calls move int amounts. Extract and giveBack make up to
     * 10 calls, matching the 10-tick interval.
     */
    private record LocalSource(EnergyCell battery) implements Source {
        @Override
        public long available() {
            long perCall = battery.extract(Integer.MAX_VALUE, true);
            // The per-call limit comes from a simulated Integer.MAX_VALUE extraction, spread over
            // 10 calls by operationBudget and capped at what is stored.
            return Math.min(battery.stored(), EnergyTransferPlanner.operationBudget(perCall, EnergyTransferPlanner.OPERATION_INTERVAL_TICKS));
        }

        @Override
        public long extract(long amount) {
            long total = 0;
            // Stops early when a call moves nothing, so a drained cell ends the loop before 10
            // calls.
            for (int call = 0; call < EnergyTransferPlanner.OPERATION_INTERVAL_TICKS && total < amount; call++) {
                int moved = battery.extract(clampToInt(amount - total), false);
                if (moved <= 0) break;
                total += moved;
            }
            return total;
        }

        @Override
        public long giveBack(long amount) {
            long total = 0;
            for (int call = 0; call < EnergyTransferPlanner.OPERATION_INTERVAL_TICKS && total < amount; call++) {
                // Same bounded loop as extract, inserting into the cell instead.
                int moved = battery.receive(clampToInt(amount - total), false);
                if (moved <= 0) break;
                total += moved;
            }
            return total;
        }
    }
}
