/* Stand-in for the host's EnchantmentEffectComponents: only the members this mod calls. */
package net.minecraft.world.item.enchantment;

public final class EnchantmentEffectComponents {
	public static final class Type {
		private final String name;

		public Type(String name) { this.name = name; }

		@Override
		public String toString() { return name; }
	}

	public static final Type REPAIR_WITH_XP = new Type("repair_with_xp");

	private EnchantmentEffectComponents() {}
}
