/*
 * Stores the source priority as a string in the upgrade stack's custom data and reads it back;
 * setSourcePriority writes the value and then saves through the wrapper's save handler.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/** Linked storage upgrade wrapper that persists a delivery priority on the upgrade stack. */
public abstract class PriorityLinkedStorageUpgradeWrapper<W extends PriorityLinkedStorageUpgradeWrapper<W, T>, T extends LinkedStorageUpgradeItem<W>>
		extends LinkedStorageUpgradeWrapper<W, T> {
	private static final String SOURCE_PRIORITY = "source_priority";

	protected PriorityLinkedStorageUpgradeWrapper(IStorageWrapper storageWrapper, ItemStack upgrade,
			Consumer<ItemStack> saveHandler) {
		super(storageWrapper, upgrade, saveHandler);
	}

	public final SourcePriority getSourcePriority() {
		return readSourcePriority(upgrade);
	}

	static SourcePriority readSourcePriority(ItemStack upgrade) {
		CustomData data = upgrade.get(DataComponents.CUSTOM_DATA);
		// A missing tag, or any string other than BACKPACK_FIRST's serialized name, reads as
		// NETWORK_FIRST, which makes NETWORK_FIRST the default.
		return data == null || !data.copyTag().contains(SOURCE_PRIORITY)
				? SourcePriority.NETWORK_FIRST
				: SourcePriority.BACKPACK_FIRST.getSerializedName()
						.equals(data.copyTag().getStringOr(SOURCE_PRIORITY, ""))
						? SourcePriority.BACKPACK_FIRST : SourcePriority.NETWORK_FIRST;
	}

	public final void setSourcePriority(SourcePriority value) {
		writeSourcePriority(upgrade, value);
		save();
	}

	static void writeSourcePriority(ItemStack upgrade, SourcePriority value) {
		// Only the priority key changes, leaving other custom data on the stack in place; nothing
		// is saved here, which is why setSourcePriority calls save afterwards.
		CustomData.update(DataComponents.CUSTOM_DATA, upgrade,
				tag -> tag.putString(SOURCE_PRIORITY, value.getSerializedName()));
	}

	protected final CompoundTag copyUpgradeData() {
		CustomData data = upgrade.get(DataComponents.CUSTOM_DATA);
		// copyTag returns a copy, and a stack with no custom data yields a new empty tag, so
		// callers can read or change the result without affecting the stack.
		return data == null ? new CompoundTag() : data.copyTag();
	}
}
