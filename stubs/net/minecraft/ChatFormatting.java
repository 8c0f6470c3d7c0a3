/* Stand-in for the host's ChatFormatting: only the members this mod calls. */
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN(true), GRAY(true), DARK_GRAY(true), GREEN(true), RED(true), YELLOW(true), WHITE(true), GOLD(true),
    ITALIC(false);

    private final boolean color;

    ChatFormatting(boolean color) { this.color = color; }

    public boolean isColor() { return color; }
}
