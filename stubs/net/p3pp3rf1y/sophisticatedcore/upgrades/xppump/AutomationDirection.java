/* Stand-in for the host's AutomationDirection: only the members this mod calls. */
package net.p3pp3rf1y.sophisticatedcore.upgrades.xppump;

import net.minecraft.util.StringRepresentable;

public enum AutomationDirection implements StringRepresentable {
	INPUT("input"), OUTPUT("output"), OFF("off"), KEEP("keep");

	private final String name;

	AutomationDirection(String name) { this.name = name; }

	@Override
	public String getSerializedName() { return name; }

	public AutomationDirection next() { return values()[(ordinal() + 1) % values().length]; }

	public static AutomationDirection fromName(String name) {
		for (AutomationDirection d : values()) if (d.name.equals(name)) return d;
		return KEEP;
	}
}
