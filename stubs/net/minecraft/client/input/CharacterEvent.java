/* Stand-in for the host's CharacterEvent: only the members this mod calls. */
package net.minecraft.client.input;

public class CharacterEvent {
}
