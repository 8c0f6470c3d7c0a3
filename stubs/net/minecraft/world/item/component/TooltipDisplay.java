/* Stand-in for the host's TooltipDisplay: only the members this mod calls. */
package net.minecraft.world.item.component;

public final class TooltipDisplay {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
