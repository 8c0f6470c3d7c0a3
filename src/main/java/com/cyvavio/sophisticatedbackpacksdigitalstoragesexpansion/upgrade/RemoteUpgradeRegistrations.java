/*
 * Defines one container type for each Remote upgrade and binds each type to its item id in the
 * library's upgrade container registry. Each factory receives the generic wrapper and casts it to
 * the matching Remote wrapper before building the container. The id a type is registered under
 * must therefore belong to an item whose wrapper has that type. registerContainers performs every
 * binding. Crafting and terminal use TYPE constants kept on their own container classes.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.ModItems;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeContainer;

/// Registers every Remote upgrade container.
public final class RemoteUpgradeRegistrations {
    /**
     * The cast holds only because this type is registered under the pickup item's id.
     */
    public static final UpgradeContainerType<RemotePickupUpgradeWrapper, RemotePickupUpgradeContainer> PICKUP =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemotePickupUpgradeContainer(player, containerId, (RemotePickupUpgradeWrapper) wrapper, type));
    public static final UpgradeContainerType<RemoteMagnetUpgradeWrapper, RemoteMagnetUpgradeContainer> MAGNET =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemoteMagnetUpgradeContainer(player, containerId, (RemoteMagnetUpgradeWrapper) wrapper, type));
    public static final UpgradeContainerType<RemoteRefillUpgradeWrapper, RemoteRefillUpgradeContainer> REFILL =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemoteRefillUpgradeContainer(player, containerId, (RemoteRefillUpgradeWrapper) wrapper, type));
    public static final UpgradeContainerType<RemoteFeedingUpgradeWrapper, RemoteFeedingUpgradeContainer> FEEDING =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemoteFeedingUpgradeContainer(player, containerId, (RemoteFeedingUpgradeWrapper) wrapper, type));
    public static final UpgradeContainerType<RemoteAlchemyUpgradeWrapper, RemoteAlchemyUpgradeContainer> ALCHEMY =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemoteAlchemyUpgradeContainer(player, containerId, (RemoteAlchemyUpgradeWrapper) wrapper, type));
    public static final UpgradeContainerType<RemotePumpUpgradeWrapper, RemotePumpUpgradeContainer> PUMP =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemotePumpUpgradeContainer(player, containerId, (RemotePumpUpgradeWrapper) wrapper, type));
    public static final UpgradeContainerType<RemoteXpPumpUpgradeWrapper, RemoteXpPumpUpgradeContainer> XP_PUMP =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemoteXpPumpUpgradeContainer(player, containerId, (RemoteXpPumpUpgradeWrapper) wrapper, type));
    /**
     * Builds the container whose target toggles and status read from the battery wrapper.
     */
    public static final UpgradeContainerType<RemoteBatteryUpgradeWrapper, RemoteBatteryUpgradeContainer> BATTERY =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemoteBatteryUpgradeContainer(player, containerId, (RemoteBatteryUpgradeWrapper) wrapper, type));
    /**
     * The container type is declared as the library's AutoCookingUpgradeContainer for smelting
     * recipes, while the factory builds RemoteAutoSmeltingUpgradeContainer.
     */
    public static final UpgradeContainerType<
            RemoteAutoSmeltingUpgradeWrapper,
            AutoCookingUpgradeContainer<SmeltingRecipe, RemoteAutoSmeltingUpgradeWrapper>> AUTO_SMELTING =
            new UpgradeContainerType<>((player, containerId, wrapper, type) ->
                    new RemoteAutoSmeltingUpgradeContainer(player, containerId,
                            (RemoteAutoSmeltingUpgradeWrapper) wrapper, type));

    /**
     * Only static members; the class can't be instantiated.
     */
    private RemoteUpgradeRegistrations() {}

    /**
     * Eleven ids are bound: nine to the constants above and two to the TYPE fields of the crafting
     * and terminal containers.
     */
    public static void registerContainers() {
        register(ModItems.REMOTE_PICKUP_UPGRADE.getId(), PICKUP);
        register(ModItems.REMOTE_MAGNET_UPGRADE.getId(), MAGNET);
        register(ModItems.REMOTE_REFILL_UPGRADE.getId(), REFILL);
        register(ModItems.REMOTE_FEEDING_UPGRADE.getId(), FEEDING);
        register(ModItems.REMOTE_ALCHEMY_UPGRADE.getId(), ALCHEMY);
        register(ModItems.REMOTE_PUMP_UPGRADE.getId(), PUMP);
        register(ModItems.REMOTE_XP_PUMP_UPGRADE.getId(), XP_PUMP);
        register(ModItems.REMOTE_BATTERY_UPGRADE.getId(), BATTERY);
        register(ModItems.REMOTE_AUTO_SMELTING_UPGRADE.getId(), AUTO_SMELTING);
        register(ModItems.REMOTE_CRAFTING_UPGRADE.getId(), RemoteCraftingUpgradeContainer.TYPE);
        register(ModItems.REMOTE_TERMINAL_UPGRADE.getId(), RemoteTerminalUpgradeContainer.TYPE);
    }

    /**
     * The bounds tie wrapper type W to container type C, so a mismatched pair fails to compile
     * before reaching the registry.
     */
    private static <W extends IUpgradeWrapper, C extends UpgradeContainerBase<W, C>> void register(
            Identifier id, UpgradeContainerType<W, C> type) {
        UpgradeContainerRegistry.register(id, type);
    }
}
