/* Stand-in for the host's TooltipComponent: only the members this mod calls. */
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
