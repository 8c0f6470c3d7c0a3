/* Stand-in for the host's ItemEnchantments: only the members this mod calls. */
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.ObjectSet;
import net.minecraft.core.Holder;

public final class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

	private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

	public ItemEnchantments(Object2IntMap<Holder<Enchantment>> levels) { this.levels = new Object2IntLinkedOpenHashMap<>(levels); }

	public int getLevel(Holder<Enchantment> enchantment) { return levels.getInt(enchantment); }

	/**
	 * Returns the backing entry set itself, so removing through it changes this instance;
	 * Minecraft hands out an unmodifiable view.
	 */
	public ObjectSet<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return levels.object2IntEntrySet(); }

	public boolean isEmpty() { return levels.isEmpty(); }

	@Override
	public boolean equals(Object o) { return o instanceof ItemEnchantments other && levels.equals(other.levels); }

	@Override
	public int hashCode() { return levels.hashCode(); }
}
