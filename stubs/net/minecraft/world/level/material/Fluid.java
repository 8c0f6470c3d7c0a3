/* Stand-in for the host's Fluid: only the members this mod calls. */
package net.minecraft.world.level.material;

public class Fluid {
}
