/* Stand-in for the host's EventHooks: only the members this mod calls. */
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EventHooks {
	private EventHooks() {
	}

	/** No listeners alter the result here, so the finished stack is returned unchanged. */
	public static ItemStack onItemUseFinish(LivingEntity entity, ItemStack item, int duration, ItemStack result) {
		return result;
	}
}
