/* Stand-in for the host's ChatFormatting: only the members this mod calls. */
package net.minecraft;

public class ChatFormatting {
}
