/* Stand-in for the host's ItemUseAnimation: only the members this mod calls. */
package net.minecraft.world.item;

public enum ItemUseAnimation {
	NONE, EAT, DRINK
}
