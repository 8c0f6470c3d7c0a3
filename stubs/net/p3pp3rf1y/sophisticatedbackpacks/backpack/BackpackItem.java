/* Stand-in for the host's BackpackItem: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The backpack item; its main and accent colours are stored on the stack. */
public class BackpackItem extends Item {
	private static final DataComponentType<Integer> MAIN_COLOR = new DataComponentType<>();
	private static final DataComponentType<Integer> ACCENT_COLOR = new DataComponentType<>();
	/** An undyed backpack reads as white on both layers. */
	private static final int DEFAULT_COLOR = 0xFFFFFFFF;

	public BackpackItem(Properties properties) {
		super(properties);
	}

	public static void setColors(ItemStack stack, int mainColor, int accentColor) {
		stack.set(MAIN_COLOR, mainColor);
		stack.set(ACCENT_COLOR, accentColor);
	}

	public static int getMainColor(ItemStack stack) {
		return stack.getOrDefault(MAIN_COLOR, DEFAULT_COLOR);
	}

	public static int getAccentColor(ItemStack stack) {
		return stack.getOrDefault(ACCENT_COLOR, DEFAULT_COLOR);
	}
}
