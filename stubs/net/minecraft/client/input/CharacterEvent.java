/* Stand-in for the host's CharacterEvent: only the members this mod calls. */
package net.minecraft.client.input;

/** A typed character, as a Unicode code point. */
public class CharacterEvent {
    private final int codepoint;

    public CharacterEvent(int codepoint) {
        this.codepoint = codepoint;
    }

    public int codepoint() { return codepoint; }
}
