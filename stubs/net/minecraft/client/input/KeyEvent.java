/* Stand-in for the host's KeyEvent: only the members this mod calls. */
package net.minecraft.client.input;

public class KeyEvent {
}
