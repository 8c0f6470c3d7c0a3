/*
 * Stands in for FilterLogic with an allow-list flag and a single-item match fixed by the
 * constructor.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.storage;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterLogic;

class StorageTransferGuardTest$2 extends FilterLogic {

	final boolean allowList;
	final Item item;

	StorageTransferGuardTest$2(ItemStack upgrade, Consumer saveHandler, int filterSlotCount,
			boolean allowList, Item item) {
		super(upgrade, saveHandler, filterSlotCount);
		this.allowList = allowList;
		this.item = item;
	}

	@Override
	public boolean isAllowList() {
		return allowList;
	}

	@Override
	public boolean matchesFilter(ItemStack stack) {
		// With allowList true only stacks where m_150930_(item) holds match; with it false only
		// stacks where it fails match.
		return stack.m_150930_(item) == allowList;
	}
}
