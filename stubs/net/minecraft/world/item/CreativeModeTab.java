/* Stand-in for the host's CreativeModeTab: only the members this mod calls. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	public record ItemDisplayParameters(boolean hasPermissions) {}

	public interface Output {
		void accept(ItemStack stack);

		default void accept(ItemLike item) { accept(new ItemStack(item)); }
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public static class Builder {
		private Component title;
		private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
		private DisplayItemsGenerator generator = (parameters, output) -> {};

		public Builder title(Component title) { this.title = title; return this; }

		public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }

		public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }

		public CreativeModeTab build() { return new CreativeModeTab(title, icon, generator); }
	}

	private final Component displayName;
	private final Supplier<ItemStack> iconGenerator;
	private final DisplayItemsGenerator displayItemsGenerator;

	protected CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
		this.displayName = displayName;
		this.iconGenerator = icon;
		this.displayItemsGenerator = generator;
	}

	public static Builder builder() { return new Builder(); }

	public Component getDisplayName() { return displayName; }

	/**
	 * This stub calls the supplier on every call, while the game calls it once and keeps the
	 * stack.
	 */
	public ItemStack getIconItem() { return iconGenerator.get(); }

	public List<ItemStack> getDisplayItems(ItemDisplayParameters parameters) {
		List<ItemStack> items = new ArrayList<>();
		// This stub keeps duplicates and any count, while the game's tab rejects a stack added
		// twice and any stack whose count is not 1.
		displayItemsGenerator.accept(parameters, items::add);
		return items;
	}
}
