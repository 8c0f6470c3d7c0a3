/* Stand-in for the host's SimpleSoundInstance: only the members this mod calls. */
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
}
