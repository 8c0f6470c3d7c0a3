/*
 * Defines the remote crafting upgrade item. Its upgrade type builds RemoteCraftingUpgradeWrapper
 * instances, it refuses to sit beside any crafting upgrade, and its tooltip is rebuilt around the
 * link status.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;

public final class RemoteCraftingUpgradeItem extends CraftingUpgradeItem implements ManuallyLinkedUpgrade {
	private static final UpgradeType<CraftingUpgradeWrapper> TYPE =
			new UpgradeType<>(RemoteCraftingUpgradeWrapper::new);

	public RemoteCraftingUpgradeItem(Item.Properties properties) {
		super(LinkedStorageUpgradeItem.countLimit(1), properties);
	}

	@Override
	public UpgradeType<CraftingUpgradeWrapper> getType() {
		return TYPE;
	}

	@Override
	public List<UpgradeConflictDefinition> getUpgradeConflicts() {
		Component error = Component.translatable(
				"message.sophisticated_backpacks_digital_storages_expansion.crafting_conflict");
		// The predicate matches every CraftingUpgradeItem, and since this class extends
		// CraftingUpgradeItem it matches this item as well. The same message fills both message
		// arguments.
		return List.of(new UpgradeConflictDefinition(CraftingUpgradeItem.class::isInstance, 0, error, error));
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
			Consumer<Component> tooltip, TooltipFlag flag) {
		// The base tooltip lines are collected rather than emitted and passed to appendLinkTooltip
		// with the link status. Only the lines it builds reach the tooltip, so base text shows
		// only if appendLinkTooltip copies it in.
		List<Component> description = new ArrayList<>();
		super.appendHoverText(stack, context, display, description::add, flag);
		List<Component> lines = new ArrayList<>();
		ManuallyLinkedUpgrade.appendLinkTooltip(stack, description, lines, flag, ManuallyLinkedUpgrade.linkStatus(stack));
		lines.forEach(tooltip);
	}
}
