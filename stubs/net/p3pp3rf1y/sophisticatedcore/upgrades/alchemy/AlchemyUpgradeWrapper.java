/* Stand-in for the host's AlchemyUpgradeWrapper: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntBiFunction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class AlchemyUpgradeWrapper {
	/** The kinds of item the alchemy upgrade can use, in the order they are tried. */
	private static final List<AlchemyItemDefinition> itemDefinitions = new ArrayList<>();

	public static void addItemDefinition(AlchemyItemDefinition definition) { itemDefinitions.add(definition); }

	/** How one kind of item (e.g. potions) is recognised, matched against a filter, and used up on a wearer. */
	public record AlchemyItemDefinition(Predicate<ItemStack> filter, StackMatcher stackMatches, ApplicabilityCheck canApply,
			ToIntBiFunction<ItemStack, LivingEntity> startUsing, BiFunction<ItemStack, LivingEntity, ItemStack> finishUsing,
			boolean hasItemUseEffects, Function<ItemStack, AlchemyCondition> defaultCondition) {
		public Function<ItemStack, AlchemyCondition> getDefaultCondition() { return defaultCondition; }
	}

	public interface StackMatcher {
		boolean test(ItemStack stack, ItemStack filter, boolean matchAllEffects, boolean matchDuration, boolean matchAmplifier);
	}

	public interface ApplicabilityCheck {
		boolean test(LivingEntity wearer, ItemStack stack, boolean matchAllEffects, boolean matchAmplifier);
	}
}
