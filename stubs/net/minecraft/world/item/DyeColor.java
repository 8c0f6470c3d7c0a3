/* Stand-in for the host's DyeColor: only the members this mod calls. */
package net.minecraft.world.item;

public enum DyeColor {
	BLACK(0x1D1D21), GREEN(0x5E7C16);

	private final int textColor;

	DyeColor(int textColor) { this.textColor = textColor; }

	public int getTextColor() { return textColor; }
}
