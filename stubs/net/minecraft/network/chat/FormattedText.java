/* Stand-in for the host's FormattedText: only the members this mod calls. */
package net.minecraft.network.chat;

import java.util.List;

/** A piece of text (plain characters; styling is not kept here). */
public interface FormattedText {
    String getString();

    static FormattedText composite(FormattedText... parts) {
        List<FormattedText> list = List.of(parts);
        return () -> {
            StringBuilder b = new StringBuilder();
            for (FormattedText part : list) b.append(part.getString());
            return b.toString();
        };
    }
}
