/* Stand-in for the host's SoundInstance: only the members this mod calls. */
package net.minecraft.client.resources.sounds;

/** A sound to be played by the client. */
public interface SoundInstance {
}
