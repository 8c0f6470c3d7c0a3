/*
 * Holds the settings screen state of a remote XP pump upgrade and carries it between the screen
 * and the server-side wrapper. Each setter updates the local wrapper at once and sends a one-key
 * CompoundTag through sendDataToServer. The receiving side applies that tag in
 * handleSettingsPacket. The four transfer buttons send only an action name, which handleAction
 * routes to XpPumpService with an operation context. Status text is built from the wrapper's
 * pending reservation and the linked endpoint's backend id.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.AutomationDirection;

public final class RemoteXpPumpUpgradeContainer extends PriorityLinkedStorageUpgradeContainer<RemoteXpPumpUpgradeWrapper, RemoteXpPumpUpgradeContainer> {
    /**
     * Setters write these packet keys and handleSettingsPacket reads them, so renaming a key on
     * one side only would silently drop that setting.
     */
    private static final String DATA_DIRECTION = "xpPumpDirection";
    private static final String DATA_LEVEL = "xpPumpLevel";
    private static final String DATA_LEVELS_TO_STORE = "xpPumpLevelsToStore";
    private static final String DATA_LEVELS_TO_TAKE = "xpPumpLevelsToTake";
    private static final String DATA_MEND_ITEMS = "xpPumpMendItems";
    /**
     * Action names are matched by handleAction, and a name it does not list falls into the empty
     * default branch and does nothing.
     */
    private static final String ACTION_STORE_LEVELS = "storeLevels";
    private static final String ACTION_STORE_ALL = "storeAll";
    private static final String ACTION_TAKE_LEVELS = "takeLevels";
    private static final String ACTION_TAKE_ALL = "takeAll";

    public RemoteXpPumpUpgradeContainer(Player player, int containerId, RemoteXpPumpUpgradeWrapper wrapper,
            UpgradeContainerType<RemoteXpPumpUpgradeWrapper, RemoteXpPumpUpgradeContainer> type) {
        super(player, containerId, wrapper, type);
    }

    public AutomationDirection getDirection() {
        return upgradeWrapper.getDirection();
    }

    public void setDirection(AutomationDirection direction) {
        upgradeWrapper.setDirection(direction);
        // The direction is sent by its serialized name and parsed back with
        // AutomationDirection.fromName when the packet is handled.
        sendDataToServer(() -> {
            CompoundTag data = new CompoundTag();
            data.putString(DATA_DIRECTION, direction.getSerializedName());
            return data;
        });
    }

    public int getLevel() {
        return upgradeWrapper.getLevel();
    }

    public void setLevel(int level) {
        // A negative level is dropped before the wrapper changes or a packet is sent, while zero
        // is accepted.
        if (level < 0) {
            return;
        }
        upgradeWrapper.setLevel(level);
        sendInt(DATA_LEVEL, level);
    }

    public int getLevelsToStore() {
        return upgradeWrapper.getLevelsToStore();
    }

    public void setLevelsToStore(int levelsToStore) {
        // Store and take amounts must be at least 1, so a value of 0 or below leaves the setting
        // and the server untouched.
        if (levelsToStore < 1) {
            return;
        }
        upgradeWrapper.setLevelsToStore(levelsToStore);
        sendInt(DATA_LEVELS_TO_STORE, levelsToStore);
    }

    public int getLevelsToTake() {
        return upgradeWrapper.getLevelsToTake();
    }

    public void setLevelsToTake(int levelsToTake) {
        if (levelsToTake < 1) {
            return;
        }
        upgradeWrapper.setLevelsToTake(levelsToTake);
        sendInt(DATA_LEVELS_TO_TAKE, levelsToTake);
    }

    public boolean shouldMendItems() {
        return upgradeWrapper.shouldMendItems();
    }

    public void setMendItems(boolean mendItems) {
        upgradeWrapper.setMendItems(mendItems);
        sendDataToServer(() -> {
            CompoundTag data = new CompoundTag();
            data.putBoolean(DATA_MEND_ITEMS, mendItems);
            return data;
        });
    }

    public boolean isMendingConfigEnabled() {
        // Comparing with Boolean.TRUE makes a null config value count as disabled instead of
        // failing on unboxing.
        return Boolean.TRUE.equals(upgradeWrapper.getXpPumpUpgradeConfig().mendingOn.get());
    }

    public void storeLevels() {
        sendAction(ACTION_STORE_LEVELS);
    }

    public void storeAllExperience() {
        sendAction(ACTION_STORE_ALL);
    }

    public void takeLevels() {
        sendAction(ACTION_TAKE_LEVELS);
    }

    public void takeAllExperience() {
        sendAction(ACTION_TAKE_ALL);
    }

    /**
     * Checks run in priority order: an IN_FLIGHT reservation shows the delivery text, any other
     * pending reservation shows the pending text, a toms_storage endpoint shows the
     * unsupported-fluids text, and otherwise the result is empty. For example, a reservation in a
     * state other than IN_FLIGHT skips the first branch and returns the pending text.
     */
    public Component getXpPumpStatus() {
        if (upgradeWrapper.getPendingState().orElse(null) == XpFluidReservation.State.IN_FLIGHT) {
            return Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.delivery_pending");
        }
        if (upgradeWrapper.hasPendingReservation()) {
            return Component.translatable(
                    "upgrade.sophisticated_backpacks_digital_storages_expansion.xp_pump.pending");
        }
        return getEndpoint()
                .filter(endpoint -> "toms_storage".equals(endpoint.backendId()))
                .map(ignored -> Component.translatable(
                        "message.sophisticated_backpacks_digital_storages_expansion.unsupported_fluids"))
                .orElseGet(Component::empty);
    }

    /**
     * Wraps a single int under the given key, which is the shape handleSettingsPacket expects for
     * the level fields.
     */
    private void sendInt(String key, int value) {
        sendDataToServer(() -> {
            CompoundTag data = new CompoundTag();
            data.putInt(key, value);
            return data;
        });
    }

    @Override
    protected void handleSettingsPacket(CompoundTag data) {
        // The parent handles its own settings first. Each key here is applied only when present,
        // so a packet that carries one setting leaves the others unchanged.
        super.handleSettingsPacket(data);
        if (data.contains(DATA_DIRECTION)) {
            upgradeWrapper.setDirection(AutomationDirection.fromName(data.getStringOr(DATA_DIRECTION, "")));
        }
        if (data.contains(DATA_LEVEL)) {
            // The wrapper setters repeat the range checks, so a negative level or a store or take
            // amount below 1 arriving here is ignored.
            upgradeWrapper.setLevel(data.getIntOr(DATA_LEVEL, RemoteXpPumpUpgradeWrapper.DEFAULT_LEVEL));
        }
        if (data.contains(DATA_LEVELS_TO_STORE)) {
            upgradeWrapper.setLevelsToStore(data.getIntOr(DATA_LEVELS_TO_STORE, 1));
        }
        if (data.contains(DATA_LEVELS_TO_TAKE)) {
            upgradeWrapper.setLevelsToTake(data.getIntOr(DATA_LEVELS_TO_TAKE, 1));
        }
        if (data.contains(DATA_MEND_ITEMS)) {
            upgradeWrapper.setMendItems(data.getBooleanOr(DATA_MEND_ITEMS, true));
        }
    }

    @Override
    protected void handleAction(String action, UpgradeOperationContext context) {
        // These transfers run through XpPumpService on the receiving side, and the screen only
        // names the action.
        switch (action) {
            case ACTION_STORE_LEVELS -> XpPumpService.storeLevels(upgradeWrapper, context);
            case ACTION_STORE_ALL -> XpPumpService.storeAll(upgradeWrapper, context);
            case ACTION_TAKE_LEVELS -> XpPumpService.takeLevels(upgradeWrapper, context);
            case ACTION_TAKE_ALL -> XpPumpService.takeAll(upgradeWrapper, context);
            default -> {
            }
        }
    }
}
