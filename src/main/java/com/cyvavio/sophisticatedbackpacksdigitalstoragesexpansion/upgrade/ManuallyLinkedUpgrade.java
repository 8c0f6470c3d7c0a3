/*
 * Shared link behaviour for upgrades bound by hand. It covers the rule that blocks rebinding while
 * a delivery is pending, plus the link-status and tooltip lines built from the stack's stored
 * binding and reservation records.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemDeliveryJournal;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageText;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface ManuallyLinkedUpgrade {
	/**
	 * Rebinding is refused while the delivery journal has a pending entry, so the binding stays
	 * fixed until that delivery settles.
	 */
	default boolean canChangeBinding(ItemStack upgrade) {
		return !ItemDeliveryJournal.hasPending(upgrade);
	}

	/**
	 * Shows the stored endpoint's summary, or a dark-gray "not linked" text when no binding is
	 * stored.
	 */
	static Component linkStatus(ItemStack upgrade) {
		return EndpointBinding.read(upgrade)
				.map(StorageText::tooltipSummary)
				.orElseGet(() -> Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.not_linked").withStyle(ChatFormatting.DARK_GRAY));
	}

	static void appendLinkTooltip(ItemStack upgrade, List<Component> description, List<Component> tooltip, TooltipFlag flag, Component linkStatus) {
		// Copies are styled so the caller's description components are left unchanged.
		description.forEach(line -> tooltip.add(line.copy().withStyle(ChatFormatting.GRAY)));
		Optional<StorageEndpoint> endpoint = EndpointBinding.read(upgrade);
		// A pending suffix is added when the journal has a pending entry or when any of the
		// feeding, alchemy or pump reservations is IN_FLIGHT. The alchemy and pump states are
		// optional, so they are compared through orElse(null).
		tooltip.add(ItemDeliveryJournal.hasPending(upgrade)
				|| FeedingReservation.state(upgrade) == FeedingReservation.State.IN_FLIGHT
				|| AlchemyReservation.state(upgrade).orElse(null) == AlchemyReservation.State.IN_FLIGHT
				|| PumpReservation.state(upgrade).orElse(null) == PumpReservation.State.IN_FLIGHT
				? linkStatus.copy().append(" ").append(Component.translatable("gui.sophisticated_backpacks_digital_storages_expansion.delivery_pending"))
				: linkStatus);
		// The unlink hint is shown only for a linked stack.
		if (endpoint.isPresent()) {
			tooltip.add(Component.translatable("item.sophisticated_backpacks_digital_storages_expansion.linked_upgrade.unlink_hint")
					.withStyle(ChatFormatting.DARK_GRAY));
		}
		// Endpoint details appear only in advanced tooltips, and only when an endpoint is stored.
		if (flag.isAdvanced()) {
			endpoint.ifPresent(endpointValue -> tooltip.add(StorageText.endpoint(
					"gui.sophisticated_backpacks_digital_storages_expansion.endpoint", endpointValue).copy().withStyle(ChatFormatting.DARK_GRAY)));
		}
	}
}
