/*
 * Base item for upgrades bound to a storage endpoint. It allows a fixed number per storage,
 * declares no conflicts, and builds a tooltip in which the base description is restyled and
 * followed by link information.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeCountLimitConfig;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeGroup;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeItemBase;

public abstract class LinkedStorageUpgradeItem<W extends IUpgradeWrapper> extends UpgradeItemBase<W> implements ManuallyLinkedUpgrade {
	protected LinkedStorageUpgradeItem(int maxUpgradesPerStorage, Item.Properties properties) {
		// The same limit applies to every storage type.
		super(countLimit(maxUpgradesPerStorage), properties);
	}

	/**
	 * Applies the given per-upgrade limit to every storage type and upgrade id, and leaves group
	 * limits unbounded through Integer.MAX_VALUE.
	 */
	static IUpgradeCountLimitConfig countLimit(int maxUpgradesPerStorage) {
		return new IUpgradeCountLimitConfig() {
			@Override
			public int getMaxUpgradesPerStorage(String storageType, Identifier upgradeId) {
				return maxUpgradesPerStorage;
			}

			@Override
			public int getMaxUpgradesInGroupPerStorage(String storageType, UpgradeGroup upgradeGroup) {
				return Integer.MAX_VALUE;
			}
		};
	}

	@Override
	public List<IUpgradeItem.UpgradeConflictDefinition> getUpgradeConflicts() {
		return List.of();
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> consumer, TooltipFlag tooltipFlag) {
		// The base text is collected into a list instead of going straight to the consumer. This
		// lets appendLinkTooltip restyle it gray and place it before the link lines.
		List<Component> description = new ArrayList<>();
		super.appendHoverText(stack, context, tooltipDisplay, description::add, tooltipFlag);
		List<Component> tooltip = new ArrayList<>();
		ManuallyLinkedUpgrade.appendLinkTooltip(stack, description, tooltip, tooltipFlag, getLinkStatus(stack));
		tooltip.forEach(consumer);
	}

	/**
	 * Subclasses may override this to report a different status. The default is derived only from
	 * the stored endpoint binding.
	 */
	protected Component getLinkStatus(ItemStack stack) {
		return ManuallyLinkedUpgrade.linkStatus(stack);
	}
}
