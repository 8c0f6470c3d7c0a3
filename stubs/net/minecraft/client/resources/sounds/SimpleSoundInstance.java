/* Stand-in for the host's SimpleSoundInstance: only the members this mod calls. */
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** A sound event played once at a pitch. */
public class SimpleSoundInstance implements SoundInstance {
	private final SoundEvent sound;
	private final float pitch;

	private SimpleSoundInstance(SoundEvent sound, float pitch) {
		this.sound = sound;
		this.pitch = pitch;
	}

	/** A GUI sound, not placed in the world. */
	public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) {
		return new SimpleSoundInstance(sound.value(), pitch);
	}
}
