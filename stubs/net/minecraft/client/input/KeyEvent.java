/* Stand-in for the host's KeyEvent: only the members this mod calls. */
package net.minecraft.client.input;

/** A key press: the GLFW key code. */
public class KeyEvent {
    private final int key;

    public KeyEvent(int key) {
        this.key = key;
    }

    public int key() { return key; }
}
