/* Stand-in for the host's Ingredient: only the members this mod calls. */
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
	/** A single registered item, written as its id. */
	public static final Codec<Ingredient> CODEC = Codec.STRING.xmap(
			id -> net.minecraft.core.registries.BuiltInRegistries.ITEM.getOptional(net.minecraft.resources.Identifier.tryParse(id)).map(Ingredient::of).orElse(null),
			ingredient -> String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(ingredient.items.get(0))));
	/** The same registered item, written as its id on the wire. */
	public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
			(RegistryFriendlyByteBuf buf, Ingredient ingredient) -> net.minecraft.resources.Identifier.STREAM_CODEC.encode(buf,
					net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(ingredient.items.get(0))),
			(RegistryFriendlyByteBuf buf) -> net.minecraft.core.registries.BuiltInRegistries.ITEM
					.getOptional(net.minecraft.resources.Identifier.STREAM_CODEC.decode(buf)).map(Ingredient::of).orElse(null));

	/**
	 * Holds exactly one item and never a tag. CODEC reads a single id and gives null for an
	 * unknown one, while Minecraft also accepts tags and id lists and reports unknown ids as
	 * errors.
	 */
	private final List<Item> items;

	private Ingredient(List<Item> items) { this.items = List.copyOf(items); }

	public static Ingredient of(ItemLike item) { return new Ingredient(List.of(asItem(item))); }

	private static Item asItem(ItemLike like) {
		if (like instanceof Item item) return item;
		throw new IllegalArgumentException("Not an item: " + like);
	}

	public List<Item> items() { return items; }

	@Override
	public boolean test(ItemStack stack) { return stack != null && !stack.isEmpty() && items.contains(stack.getItem()); }

	@Override
	public boolean equals(Object o) { return o instanceof Ingredient other && items.equals(other.items); }

	@Override
	public int hashCode() { return items.hashCode(); }
}
