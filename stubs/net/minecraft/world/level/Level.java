/* Stand-in for the host's Level: only the members this mod calls. */
package net.minecraft.world.level;

public class Level {
}
