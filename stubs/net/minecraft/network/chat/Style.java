/* Stand-in for the host's Style: only the members this mod calls. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A text colour and whether it is italic. */
public record Style(ChatFormatting color, boolean italic) {
    public static final Style EMPTY = new Style(null, false);

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.ITALIC) return new Style(color, true);
        return format.isColor() ? new Style(format, italic) : this;
    }
}
