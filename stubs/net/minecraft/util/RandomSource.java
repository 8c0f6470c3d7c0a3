/* Stand-in for the host's RandomSource: only the members this mod calls. */
package net.minecraft.util;

public class RandomSource {
}
