/* Stand-in for the host's ItemCapability: only the members this mod calls. */
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A named capability that item stacks may offer, queried with a context of type C. */
public final class ItemCapability<T, C> {
	private final Identifier name;
	private final Map<Item, BiFunction<ItemStack, C, T>> providers = new HashMap<>();

	ItemCapability(Identifier name) {
		this.name = name;
	}

	public Identifier name() {
		return name;
	}

	/** Registers what stacks of the given item offer (the loader's capability registration event). */
	public void registerItem(Item item, BiFunction<ItemStack, C, T> provider) {
		providers.put(item, provider);
	}

	/** What the stack's item registered, or null when its item offers none. */
	public T getCapability(ItemStack stack, C context) {
		BiFunction<ItemStack, C, T> provider = stack.isEmpty() ? null : providers.get(stack.getItem());
		return provider == null ? null : provider.apply(stack, context);
	}
}
