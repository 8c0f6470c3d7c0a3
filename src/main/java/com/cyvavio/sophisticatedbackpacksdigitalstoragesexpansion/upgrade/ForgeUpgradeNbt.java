/*
 * Reads, writes and removes a named compound entry in an item stack's tag. `read` returns null
 * when the stack has no tag or the key does not hold a compound, and `clear` does nothing on a
 * tagless stack.
 */
package com.cyvavio.sophisticatedbackpacksdigitalstoragesexpansion.upgrade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

final class ForgeUpgradeNbt {
	private ForgeUpgradeNbt() {}

	static CompoundTag read(ItemStack stack, String key) {
		// 10 is the compound tag type id
		if (stack.m_41782_() && stack.m_41783_().m_128425_(key, 10)) {
			return stack.m_41783_().m_128469_(key).m_6426_();
		}
		return null;
	}

	static void write(ItemStack stack, String key, CompoundTag value) {
		stack.m_41784_().m_128365_(key, value.m_6426_());
	}

	static void clear(ItemStack stack, String key) {
		if (stack.m_41782_()) {
			stack.m_41783_().m_128473_(key);
		}
	}
}
