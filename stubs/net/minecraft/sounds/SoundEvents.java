/* Stand-in for the host's SoundEvents: only the members this mod calls. */
package net.minecraft.sounds;

public class SoundEvents {
}
