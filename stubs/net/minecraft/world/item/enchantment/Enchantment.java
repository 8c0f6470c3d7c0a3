/* Stand-in for the host's Enchantment: only the members this mod calls. */
package net.minecraft.world.item.enchantment;

import java.util.Set;

public class Enchantment {
	public record Effects(Set<EnchantmentEffectComponents.Type> types) {
		public boolean has(EnchantmentEffectComponents.Type type) { return types.contains(type); }
	}

	private final Effects effects;

	public Enchantment(Set<EnchantmentEffectComponents.Type> effects) { this.effects = new Effects(Set.copyOf(effects)); }

	public Effects effects() { return effects; }
}
