/*
 * Registers the mod's thirteen remote upgrade items on one deferred item register, under the same
 * namespace string as the mod id. Most items are built from their constructor with the item
 * properties alone. The magnet, XP pump, battery and auto-smelting items instead get a supplier
 * that reads the radius or config from the matching Sophisticated Backpacks upgrade item. Nothing
 * here is created until the register is attached to the mod event bus in the mod constructor and
 * the registry event fires.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteAlchemyUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteAutoSmeltingUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteBatteryUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteCraftingUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteDepositUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteFeedingUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteMagnetUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemotePickupUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemotePumpUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteRefillUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteRestockUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteTerminalUpgradeItem;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade.RemoteXpPumpUpgradeItem;

import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
	/**
	 * The register holds every item below. The registry path given to each item becomes its id,
	 * and the client setup reuses that path as the key for the linked appearance, so renaming an
	 * item here also changes that key.
	 */
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("sophisticated_backpacks_digital_storages_expansion");

	public static final DeferredItem<RemoteDepositUpgradeItem> REMOTE_DEPOSIT_UPGRADE = ITEMS.registerItem("remote_deposit_upgrade", RemoteDepositUpgradeItem::new);

	public static final DeferredItem<RemoteRestockUpgradeItem> REMOTE_RESTOCK_UPGRADE = ITEMS.registerItem("remote_restock_upgrade", RemoteRestockUpgradeItem::new);

	public static final DeferredItem<RemotePickupUpgradeItem> REMOTE_PICKUP_UPGRADE = ITEMS.registerItem("remote_pickup_upgrade", RemotePickupUpgradeItem::new);

	/**
	 * The supplier reads the radius of the advanced magnet upgrade from Sophisticated Backpacks.
	 * Because it is a lambda, get() runs only when the remote item calls the supplier, not while
	 * this item is constructed.
	 */
	public static final DeferredItem<RemoteMagnetUpgradeItem> REMOTE_MAGNET_UPGRADE = ITEMS.registerItem("remote_magnet_upgrade", properties -> new RemoteMagnetUpgradeItem(
			() -> net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.ADVANCED_MAGNET_UPGRADE.get().getRadius(), properties));

	public static final DeferredItem<RemoteRefillUpgradeItem> REMOTE_REFILL_UPGRADE = ITEMS.registerItem("remote_refill_upgrade", RemoteRefillUpgradeItem::new);

	public static final DeferredItem<RemoteFeedingUpgradeItem> REMOTE_FEEDING_UPGRADE = ITEMS.registerItem("remote_feeding_upgrade", RemoteFeedingUpgradeItem::new);

	public static final DeferredItem<RemoteAlchemyUpgradeItem> REMOTE_ALCHEMY_UPGRADE = ITEMS.registerItem("remote_alchemy_upgrade", RemoteAlchemyUpgradeItem::new);

	public static final DeferredItem<RemotePumpUpgradeItem> REMOTE_PUMP_UPGRADE = ITEMS.registerItem("remote_pump_upgrade", RemotePumpUpgradeItem::new);

	/**
	 * This follows the magnet pattern. The XP pump config is looked up through the Sophisticated
	 * Backpacks item each time the supplier is called, so the remote item follows that item's
	 * settings.
	 */
	public static final DeferredItem<RemoteXpPumpUpgradeItem> REMOTE_XP_PUMP_UPGRADE = ITEMS.registerItem("remote_xp_pump_upgrade", properties -> new RemoteXpPumpUpgradeItem(
			() -> net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.XP_PUMP_UPGRADE.get().getXpPumpUpgradeConfig(), properties));

	/**
	 * The battery config comes from the Sophisticated Backpacks battery upgrade, again read lazily
	 * through the supplier.
	 */
	public static final DeferredItem<RemoteBatteryUpgradeItem> REMOTE_BATTERY_UPGRADE = ITEMS.registerItem("remote_battery_upgrade", properties -> new RemoteBatteryUpgradeItem(
			() -> net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.BATTERY_UPGRADE.get().getBatteryUpgradeConfig(), properties));

	/**
	 * The auto-smelting remote item reads getAutoCookingUpgradeConfig from the base auto-smelting
	 * upgrade, so smelting uses the same cooking config type as that item.
	 */
	public static final DeferredItem<RemoteAutoSmeltingUpgradeItem> REMOTE_AUTO_SMELTING_UPGRADE = ITEMS.registerItem("remote_auto_smelting_upgrade", properties -> new RemoteAutoSmeltingUpgradeItem(
			() -> net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.AUTO_SMELTING_UPGRADE.get().getAutoCookingUpgradeConfig(), properties));

	public static final DeferredItem<RemoteCraftingUpgradeItem> REMOTE_CRAFTING_UPGRADE = ITEMS.registerItem("remote_crafting_upgrade", RemoteCraftingUpgradeItem::new);

	public static final DeferredItem<RemoteTerminalUpgradeItem> REMOTE_TERMINAL_UPGRADE = ITEMS.registerItem("remote_terminal_upgrade", RemoteTerminalUpgradeItem::new);

	/**
	 * This class only holds static registry handles, so it is never instantiated.
	 */
	private ModItems() {}
}
