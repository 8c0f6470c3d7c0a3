/* Stand-in for the host's ItemOwner: only the members this mod calls. */
package net.minecraft.world.entity;

public interface ItemOwner {
}
