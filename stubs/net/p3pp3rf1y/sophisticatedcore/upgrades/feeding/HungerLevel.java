/* Stand-in for the host's HungerLevel: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.feeding;

import net.minecraft.util.StringRepresentable;

public enum HungerLevel implements StringRepresentable {
	ANY("any"), HALF("half"), FULL("full");

	private final String name;

	HungerLevel(String name) { this.name = name; }

	@Override
	public String getSerializedName() { return name; }

	public HungerLevel next() { return values()[(ordinal() + 1) % values().length]; }

	public static HungerLevel fromName(String name) {
		for (HungerLevel l : values()) if (l.name.equals(name)) return l;
		return HALF;
	}
}
