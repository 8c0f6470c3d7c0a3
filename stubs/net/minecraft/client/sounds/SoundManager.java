/* Stand-in for the host's SoundManager: only the members this mod calls. */
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays client sounds; there is no audio in the stand-in. */
public class SoundManager {
	public void play(SoundInstance sound) {
	}
}
