/* Stand-in for the host's AlchemyCondition: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.LivingEntity;

public enum AlchemyCondition implements StringRepresentable {
	NEVER("never", 0F), ALWAYS("always", 0F), HURT("hurt", 0.5F);

	private final String name;
	private final float defaultValue;

	AlchemyCondition(String name, float defaultValue) { this.name = name; this.defaultValue = defaultValue; }

	@Override
	public String getSerializedName() { return name; }

	public float defaultValue() { return defaultValue; }

	/** Whether the wearer is in the state this condition asks for; HURT holds below the given share of max health. */
	public boolean test(LivingEntity entity, float value) {
		return switch (this) {
			case NEVER -> false;
			case ALWAYS -> true;
			case HURT -> entity.getHealth() < entity.getMaxHealth() * value;
		};
	}

	public AlchemyCondition next() { return values()[(ordinal() + 1) % values().length]; }

	public static AlchemyCondition fromName(String name) {
		for (AlchemyCondition c : values()) if (c.name.equals(name)) return c;
		return NEVER;
	}
}
