/* Stand-in for the host's ModCoreDataComponents: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.init;

import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.core.component.DataComponentType;
import net.p3pp3rf1y.sophisticatedcore.upgrades.FilterAttributes;
import net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy.AlchemyFilterAttribute;
import net.p3pp3rf1y.sophisticatedcore.upgrades.feeding.HungerLevel;
import net.p3pp3rf1y.sophisticatedcore.upgrades.xppump.AutomationDirection;

public final class ModCoreDataComponents {
	private ModCoreDataComponents() {}

	/**
	 * Each component here is a bare, unregistered type with no codec. The game's data components
	 * are registered types that carry codecs for saving and network syncing.
	 */
	private static <T> Supplier<DataComponentType<T>> component() {
		DataComponentType<T> type = new DataComponentType<>();
		return () -> type;
	}

	public static final Supplier<DataComponentType<FilterAttributes>> FILTER_ATTRIBUTES = component();
	public static final Supplier<DataComponentType<java.util.List<AlchemyFilterAttribute>>> ALCHEMY_FILTER_ATTRIBUTES = component();
	public static final Supplier<DataComponentType<AutomationDirection>> AUTOMATION_DIRECTION = component();
	public static final Supplier<DataComponentType<HungerLevel>> FEED_AT_HUNGER_LEVEL = component();
	public static final Supplier<DataComponentType<Boolean>> FEED_IMMEDIATELY_WHEN_HURT = component();
	public static final Supplier<DataComponentType<Boolean>> INTERACT_WITH_FLUID_HANDLERS = component();
	public static final Supplier<DataComponentType<Boolean>> INTERACT_WITH_HAND = component();
	public static final Supplier<DataComponentType<Boolean>> INTERACT_WITH_WORLD = component();
	public static final Supplier<DataComponentType<Boolean>> IS_INPUT = component();
	public static final Supplier<DataComponentType<Integer>> LEVEL = component();
	public static final Supplier<DataComponentType<Integer>> LEVELS_TO_STORE = component();
	public static final Supplier<DataComponentType<Integer>> LEVELS_TO_TAKE = component();
	public static final Supplier<DataComponentType<Boolean>> MATCH_ALL_EFFECTS = component();
	public static final Supplier<DataComponentType<Boolean>> MATCH_EFFECT_AMPLIFIER = component();
	public static final Supplier<DataComponentType<Boolean>> MATCH_EFFECT_DURATION = component();
	public static final Supplier<DataComponentType<Boolean>> MEND_ITEMS = component();
	public static final Supplier<DataComponentType<UUID>> STORAGE_UUID = component();
}
