/* Stand-in for the host's BackpackLinkedStorageResolver: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Finds the wrapper that holds a backpack stack's contents, as bound to that stack. */
public class BackpackLinkedStorageResolver {
	private static final Map<ItemStack, IBackpackWrapper> WRAPPERS = new WeakHashMap<>();

	public static void bind(ItemStack backpack, IBackpackWrapper wrapper) {
		WRAPPERS.put(backpack, wrapper);
	}

	public static IBackpackWrapper resolveForGlobalUpgradeProcessing(Level level, ItemStack backpack) {
		IBackpackWrapper wrapper = WRAPPERS.get(backpack);
		if (wrapper == null) {
			throw new IllegalStateException("No wrapper bound to " + backpack);
		}
		return wrapper;
	}
}
