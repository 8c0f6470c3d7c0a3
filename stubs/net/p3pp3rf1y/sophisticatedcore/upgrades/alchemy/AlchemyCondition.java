/* Stand-in for the host's AlchemyCondition: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.alchemy;

import net.minecraft.util.StringRepresentable;

public enum AlchemyCondition implements StringRepresentable {
	NEVER("never", 0F), ALWAYS("always", 0F), HURT("hurt", 0.5F);

	private final String name;
	private final float defaultValue;

	AlchemyCondition(String name, float defaultValue) { this.name = name; this.defaultValue = defaultValue; }

	@Override
	public String getSerializedName() { return name; }

	public float defaultValue() { return defaultValue; }

	public AlchemyCondition next() { return values()[(ordinal() + 1) % values().length]; }

	public static AlchemyCondition fromName(String name) {
		for (AlchemyCondition c : values()) if (c.name.equals(name)) return c;
		return NEVER;
	}
}
