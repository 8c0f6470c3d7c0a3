/* Stand-in for the host's Font: only the members this mod calls. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
public class Font {
    /** Fixed advance of every character in this stand-in font. */
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }

    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String head = plainSubstrByWidth(text.getString(), maxWidth);
        return () -> head;
    }

    /** Breaks the text into lines of at most maxWidth. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        String rest = text.getString();
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        do {
            String line = rest.substring(0, Math.min(perLine, rest.length()));
            lines.add(() -> line);
            rest = rest.substring(line.length());
        } while (!rest.isEmpty());
        return lines;
    }
}
