/*
 * Adapts a FilteredItemHandler to ItemInsertion, sending every simulated and real insert to slot
 * 0.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.inventory.FilteredItemHandler;

class StorageTransferGuardTest$1 implements ItemInsertion {

	final FilteredItemHandler externalIo;
	final StorageTransferGuardTest test;

	StorageTransferGuardTest$1(StorageTransferGuardTest test, FilteredItemHandler handler) {
		this.test = test;
		externalIo = handler;
	}

	@Override
	public int simulateInsert(ItemStack stack) {
		// Accepted amount is the offered stack's m_41613_ minus the simulated remainder's; if
		// these are 10 and 3, the result is 7.
		return stack.m_41613_() - externalIo.insertItem(0, stack, true).m_41613_();
	}

	@Override
	public ItemStack insert(ItemStack stack) {
		return externalIo.insertItem(0, stack, false);
	}
}
