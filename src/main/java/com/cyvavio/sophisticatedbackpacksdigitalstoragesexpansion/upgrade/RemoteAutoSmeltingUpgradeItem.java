/*
 * Defines the item for the remote auto-smelting upgrade. Each installed stack is wrapped by a
 * RemoteAutoSmeltingUpgradeWrapper built through one shared UpgradeType. The cooking config is
 * read from the injected supplier on each call. The item declares a conflict with the core
 * smelting and auto-smelting upgrades, so it cannot share storage with either.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoSmeltingUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.IAutoCookingUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.SmeltingUpgradeItem;

public final class RemoteAutoSmeltingUpgradeItem
		extends LinkedStorageUpgradeItem<RemoteAutoSmeltingUpgradeWrapper>
		implements IAutoCookingUpgradeItem
{
	/**
	 * One static type for all instances; its constructor reference builds a new wrapper for each
	 * upgrade stack that gets installed.
	 */
	private static final UpgradeType<RemoteAutoSmeltingUpgradeWrapper> TYPE =
			new UpgradeType<>(RemoteAutoSmeltingUpgradeWrapper::new);
	private final Supplier<AutoCookingUpgradeConfig> cookingConfig;

	public RemoteAutoSmeltingUpgradeItem(Supplier<AutoCookingUpgradeConfig> cookingConfig,
			Item.Properties properties)
	{
		super(1, properties);
		// The supplier is kept rather than its value, so the config is read at call time, not
		// frozen at construction.
		this.cookingConfig = Objects.requireNonNull(cookingConfig, "cookingConfig");
	}

	@Override
	public AutoCookingUpgradeConfig getAutoCookingUpgradeConfig()
	{
		return cookingConfig.get();
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts()
	{
		// The same translated message is passed to both message slots of the conflict definition.
		Component message = Component.translatable(
				"message.sophisticated_backpacks_digital_storages_expansion.auto_smelting_conflict");
		// The predicate matches any installed SmeltingUpgradeItem or AutoSmeltingUpgradeItem,
		// including subclasses, because it uses instanceof.
		return List.of(new IUpgradeItem.UpgradeConflictDefinition(
				item -> item instanceof SmeltingUpgradeItem
						|| item instanceof AutoSmeltingUpgradeItem, 0, message, message));
	}

	@Override
	public UpgradeType<RemoteAutoSmeltingUpgradeWrapper> getType()
	{
		return TYPE;
	}
}
