/*
 * Returns a pending item stack to the first places that will take it, through a journaled,
 * checkpointed delivery, and runs the clear callback only when nothing is left over. returnPending
 * builds an ordered step list: the linked network when networkFirst is set, then each local
 * inventory slot, then the player's inventory. It hands that list to deliver, which runs the steps
 * against the journal and reports success.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.ItemDelivery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage.LocalItemAccess;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.CheckpointedDelivery;
import com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.transfer.DeliveryJournal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

final class ConsumptionRecovery {
	private ConsumptionRecovery() {}

	static boolean returnPending(PriorityLinkedStorageUpgradeWrapper<?, ?> wrapper,
	                             ServerPlayer player, ItemStack pending, boolean networkFirst,
	                             DeliveryJournal<ItemStack> journal, BooleanSupplier uncertain,
	                             Runnable clear) {
		// Stops before building any steps when an earlier outcome is unknown; returning false
		// without running clear leaves the pending state untouched.
		if (uncertain.getAsBoolean()) {
			return false;
		}
		var steps = new ArrayList<CheckpointedDelivery.Step<ItemStack>>();
		if (networkFirst) {
			steps.add(ItemDelivery.step("consumption.remote",
					stack -> UpgradeItemSources.returnToLinkedNetwork(wrapper, player, stack)));
		}
		var local = LocalItemAccess.of(wrapper.getStorageWrapper().getInventoryForUpgradeProcessing());
		// Adds one step per slot in slot order, so three local slots yield slot_0, slot_1 and
		// slot_2 between the optional remote step and the player step. destinationSlot exists
		// because the lambda needs an effectively final variable.
		for (var slot = 0; slot < local.getSlots(); slot++) {
			var destinationSlot = slot;
			steps.add(ItemDelivery.step("consumption.slot_" + slot,
					stack -> local.insertItem(destinationSlot, stack, false)));
		}
		// Acts as the final catch-all: this step always reports an empty remainder, so anything
		// that reaches it counts as delivered.
		steps.add(ItemDelivery.step("consumption.player", stack -> {
			player.getInventory().placeItemBackInInventory(stack);
			return ItemStack.EMPTY;
		}));
		return deliver(pending, steps, journal, uncertain, clear);
	}

	static boolean deliver(ItemStack pending, List<CheckpointedDelivery.Step<ItemStack>> steps,
	                       DeliveryJournal<ItemStack> journal, BooleanSupplier uncertain,
	                       Runnable clear) {
		// Checked again here because callers can also reach deliver directly with their own step
		// list.
		if (uncertain.getAsBoolean()) {
			return false;
		}
		var result = ItemDelivery.deliver(pending, steps, journal);
		// An unknown outcome or any leftover keeps the pending state, since clear runs only after
		// a complete delivery.
		if (result.uncertain() || !result.remainder().isEmpty()) {
			return false;
		}
		clear.run();
		return true;
	}
}
