/* Stand-in for the host's NarrationElementOutput: only the members this mod calls. */
package net.minecraft.client.gui.narration;

public class NarrationElementOutput {
}
