/*
 * Binds a held upgrade item to a storage block when a server-side player right-clicks that block
 * while sneaking. The handler ignores other clicks and blocks the registry cannot identify, then
 * consumes the interaction. It then either tells the player why the link is refused or writes the
 * new endpoint and a link marker onto the held stack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.EndpointBinding;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.SourceLocation;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageAdapterRegistry;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.StorageEndpoint;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class EndpointLinkHandler {
	private EndpointLinkHandler() {}

	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || !player.isShiftKeyDown()) {
			return;
		}

		ItemStack stack = player.getItemInHand(event.getHand());
		if (!(stack.getItem() instanceof ManuallyLinkedUpgrade) ||
				!event.getLevel().mayInteract(player, event.getPos())) {
			return;
		}

		// Unidentified blocks fall through to normal interaction, because cancellation happens
		// only after this check.
		var endpoint = StorageAdapterRegistry.identify(event.getLevel(), event.getPos());
		if (endpoint.isEmpty()) {
			return;
		}

		// Cancelled before the binding checks, so the block is not used even when linking is
		// refused below.
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.SUCCESS);

		if (!((ManuallyLinkedUpgrade) stack.getItem()).canChangeBinding(stack)) {
			player.sendSystemMessage(Component.translatable(
					"message.sophisticated_backpacks_digital_storages_expansion.pending_reservation"), true);
			return;
		}

		// A connection is tried before anything is written; without a target the old binding stays
		// and the status's message key is shown.
		var connection = StorageAdapterRegistry.connectForBinding(
				player, endpoint.get(), SourceLocation.carriedBy(player));
		if (connection.target().isEmpty()) {
			player.sendSystemMessage(Component.translatable(connection.status().messageKey()), true);
			return;
		}

		// The previous backend id, if any, is read before overwriting so markLinked can record it
		// together with the current game time.
		var previous = EndpointBinding.read(stack).map(StorageEndpoint::backendId);
		EndpointBinding.write(stack, endpoint.get());
		EndpointBinding.markLinked(stack, event.getLevel().getGameTime(), previous);
		player.sendSystemMessage(Component.translatable(
				"message.sophisticated_backpacks_digital_storages_expansion.linked"), true);
	}
}
