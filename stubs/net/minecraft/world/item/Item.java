/* Stand-in for the host's Item: only the members this mod calls. */
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.tags.TagKey;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.Level;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
	public static class Properties {
		int maxStackSize = 64;
		int maxDamage;

		public Properties() {}

		public Properties stacksTo(int size) { maxStackSize = size; return this; }

		public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }
	}

	public interface TooltipContext {}

	/**
	 * Tags are kept in this set and added with addTag. Minecraft has no addTag and reads an item's
	 * tags from its registry holder, which is bound from data-pack tag files.
	 */
	private final Set<TagKey<Item>> tags = new HashSet<>();
	private final int maxStackSize;
	private final int maxDamage;

	public Item(Properties properties) {
		this.maxStackSize = properties.maxStackSize;
		this.maxDamage = properties.maxDamage;
	}

	public Item asItem() { return this; }

	public Set<TagKey<Item>> tags() { return tags; }

	public Item addTag(TagKey<Item> tag) { tags.add(tag); return this; }

	public int getDefaultMaxStackSize() { return maxStackSize; }

	public int getMaxDamage() { return maxDamage; }

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
			Consumer<Component> consumer, TooltipFlag tooltipFlag) {}

	/** Food and other consumables start being used; anything else does nothing. */
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		FoodProperties food = stack.get(DataComponents.FOOD);
		if (food != null && !food.canAlwaysEat() && !player.getFoodData().needsFood()) return InteractionResult.PASS;
		return food != null || stack.get(DataComponents.CONSUMABLE) != null ? InteractionResult.SUCCESS : InteractionResult.PASS;
	}

	/** Eating feeds a player and uses up one item. */
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		FoodProperties food = stack.get(DataComponents.FOOD);
		if (food != null && entity instanceof Player player) player.getFoodData().eat(food);
		if (food != null || stack.get(DataComponents.CONSUMABLE) != null) stack.shrink(1);
		return stack;
	}

	public Optional<TooltipComponent> getTooltipImage(ItemStack stack) { return Optional.empty(); }

	/** The translation key of the registry id, shown as the id's path while untranslated; unregistered, the class name. */
	public Component getName(ItemStack stack) {
		Identifier id = BuiltInRegistries.ITEM.getKey(this);
		return id == null ? Component.literal(getClass().getSimpleName())
				: Component.translatableWithFallback("item." + id.getNamespace() + "." + id.getPath(), id.getPath());
	}
}
